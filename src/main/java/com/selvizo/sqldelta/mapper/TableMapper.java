package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.Table;

import org.springframework.stereotype.Component;

/**
 * MyBatis-Plus mapper for Table; all CRUD methods come from BaseMapper.
 */
@Component
public interface TableMapper extends BaseMapper<Table> {
}

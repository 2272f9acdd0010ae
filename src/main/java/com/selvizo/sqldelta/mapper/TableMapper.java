package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.Tabel;

import org.springframework.stereotype.Component;

/**
 * MyBatis-Plus mapper for the entity named Tabel; all CRUD methods come from BaseMapper.
 */
@Component
public interface TableMapper extends BaseMapper<Tabel> {
}

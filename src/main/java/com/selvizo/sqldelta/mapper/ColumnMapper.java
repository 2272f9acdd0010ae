/*
 * MyBatis-Plus mapper for Column; all CRUD comes from BaseMapper, with nothing added.
 */
package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.Column;

import org.springframework.stereotype.Component;

@Component
public interface ColumnMapper extends BaseMapper<Column> {
}

/*
 * MyBatis-Plus mapper for Index; all CRUD comes from BaseMapper, with nothing added.
 */
package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.Index;

import org.springframework.stereotype.Component;

@Component
public interface IndexMapper extends BaseMapper<Index> {

}

/*
 * BaseMapper CRUD for ResultDataCondition, plus findAll, which returns every compare_history row
 * with the newest create_date first.
 */
package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.ResultDataCondition;

import java.util.List;

import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

@Component
public interface ResultDataConditionMapper extends BaseMapper<ResultDataCondition> {

    @Select("SELECT * from compare_history ORDER BY  create_date desc")
    List<ResultDataCondition> findAll();
}

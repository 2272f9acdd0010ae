/*
 * MyBatis-Plus mapper for ResultData; CompareRepositoryService inserts each result row through it.
 */
package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.ResultData;

import org.springframework.stereotype.Component;

@Component
public interface ResultDataMapper extends BaseMapper<ResultData> {
}

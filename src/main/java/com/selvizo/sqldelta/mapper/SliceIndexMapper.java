/*
 * BaseMapper CRUD for SliceIndex, plus a findAll by data source id that carries no inline SQL
 * annotation.
 */
package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.SliceIndex;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public interface SliceIndexMapper extends BaseMapper<SliceIndex> {

    List<SliceIndex> findAll(@Param("dataSourceId") String dataSourceId);
}

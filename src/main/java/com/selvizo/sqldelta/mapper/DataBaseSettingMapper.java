/*
 * Queries over data_source_cfg beyond BaseMapper CRUD: a filtered list, a lookup by id, and a
 * switch for connect_enable.
 */
package com.selvizo.sqldelta.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selvizo.sqldelta.model.DataBaseSetting;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

@Component
public interface DataBaseSettingMapper extends BaseMapper<DataBaseSetting>{

    /**
     * Each filter applies only when its value is non-null and non-empty, so passing both blank
     * returns every row; name matches as a substring, e.g. "prod" matches "prod_db".
     */
    @Select({"<script>select * from data_source_cfg <where>",
        "<if test=\"dbType != null and dbType != ''\">and db_type = #{dbType}</if>",
        "<if test=\"name != null and name != ''\">and name like concat('%', #{name}, '%')</if>",
        "</where></script>"})
    List<DataBaseSetting> findAll(@Param("dbType") String dbType,
                                  @Param("name") String name);

    @Select({"select * from data_source_cfg where id = #{id}"})
    DataBaseSetting findOne(@Param("id") String id);

    /**
     * Returns the affected row count, which is 0 when no row has that id.
     */
    @Update("update data_source_cfg set connect_enable=#{enable} where id = #{id}")
    int updateEnable(@Param("id") String id,
                     @Param("enable") String enable);
}

/*
 * Second mapper for data source settings, with the same findAll signature as DataBaseSettingMapper
 * but no inline SQL; DataBaseSettingService lists through it.
 */
package com.selvizo.sqldelta.mapper;

import com.selvizo.sqldelta.model.DataBaseSetting;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public interface DataBaseSettingQueryMapper {

    List<DataBaseSetting> findAll(@Param("dbType") String dbType,
                                  @Param("name") String name);

    String findOne();

}

/*
 * Service over data source settings: listing and lookup delegate to the mappers, and updates and
 * delete turn affected-row counts into ResultVO success or a failure message.
 */
package com.selvizo.sqldelta.service;

import com.selvizo.sqldelta.common.result.ResultVO;
import com.selvizo.sqldelta.mapper.DataBaseSettingMapper;
import com.selvizo.sqldelta.mapper.DataBaseSettingQueryMapper;
import com.selvizo.sqldelta.model.DataBaseSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataBaseSettingService {
    @Autowired
    private DataBaseSettingMapper dao;

    @Autowired
    private DataBaseSettingQueryMapper dataBaseSettingQueryMapper;

    /**
     * Lists through DataBaseSettingQueryMapper, not the annotated findAll on
     * DataBaseSettingMapper; only the probe's dbType and name act as filters.
     */
    public List<DataBaseSetting> selectAll(DataBaseSetting dataBaseSetting) {
        return dataBaseSettingQueryMapper
            .findAll(dataBaseSetting.getDbType(), dataBaseSetting.getName());
    }

    public DataBaseSetting selectOne(String id) {
        return dao.findOne(id);
    }

    /**
     * Returns the id that MyBatis-Plus sets on the entity during insert.
     */
    public String addDbSetting(DataBaseSetting dataBaseSetting) {
        dao.insert(dataBaseSetting);
        //返回该记录的ID
        return dataBaseSetting.getId();
    }

    /**
     * updateById matches on the entity's id; zero affected rows, e.g. for an unknown id, gives the
     * failure result rather than an exception.
     */
    public ResultVO updateDbSetting(DataBaseSetting dataBaseSetting) {
        int i = dao.updateById(dataBaseSetting);
        if (i > 0) {
            return ResultVO.success();
        }
        return ResultVO.error("修改失败");
    }

    /**
     * Changes only the connect_enable column, through the custom update statement.
     */
    public ResultVO updateDbSettingEnable(DataBaseSetting dataBaseSetting) {
        int i = dao.updateEnable(dataBaseSetting.getId(), dataBaseSetting.getConnectEnable());
        if (i > 0) {
            return ResultVO.success();
        }
        return ResultVO.error("修改失败");
    }

    public ResultVO delDbSetting(String id) {
        int i = dao.deleteById(id);
        if (i > 0) {
            return ResultVO.success();
        }
        return ResultVO.error("删除失败");
    }
}

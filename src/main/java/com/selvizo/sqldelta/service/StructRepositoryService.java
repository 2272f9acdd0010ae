package com.selvizo.sqldelta.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.selvizo.sqldelta.common.result.ResultVO;
import com.selvizo.sqldelta.mapper.SliceIndexMapper;
import com.selvizo.sqldelta.model.SliceIndex;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StructRepositoryService {

    @Autowired
    private SliceIndexMapper dao;

    /**
     * Replaces the full set of slice indexes for one data source. Success requires every insert to
     * report an affected row. An insert that throws rolls back the delete, so the old set stays.
     */
    @Transactional
    public ResultVO replaceSliceIndexes(List<SliceIndex> sliceIndexes, String datasourceId) {

        // 先清除该数据源已有的切片索引，再整体重新写入
        QueryWrapper<SliceIndex> wrapper = new QueryWrapper<>();
        wrapper.eq("data_source_id", datasourceId);
        dao.delete(wrapper);

        int i = 0;
        for (SliceIndex index : sliceIndexes) {
            // Overwrites any dataSourceId already on the item, so every row belongs to this data
            // source.
            index.setDataSourceId(datasourceId);
            int j = dao.insert(index);
            if (j > 0) {
                i++;
            }
        }
        // An empty list clears the data source and still succeeds, because 0 equals a size of 0.
        if (i == sliceIndexes.size()) {
            return ResultVO.success();
        }
        return ResultVO.error("新增失败");
    }

    public List<SliceIndex> getSliceIndexBySourceId(String sourceId){
        return dao.findAll(sourceId);
    }
}

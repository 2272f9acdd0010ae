package com.selvizo.sqldelta.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * One difference of a stored comparison: sort is "more" or "less", type is table, column, index
 * or sliceIndex.
 */
@Data
@TableName("compare_result")
public class ResultData implements Serializable {
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    private String conditionId;

    private String tableName;

    private String content;

    private String sort;

    private String type;
}

/*
 * A stored comparison request. The compare_result rows of that comparison point back to it through
 * their conditionId, and the history, detail, export and delete endpoints are driven by its id.
 */
package com.selvizo.sqldelta.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 数据源比较的历史: the Compare request as JSON, stored in compare_history.
 */
@Data
@TableName("compare_history")
@ApiModel("数据源比较的历史 ResultDataCondition")
public class ResultDataCondition implements Serializable {
    @ApiModelProperty(value = "ID")
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty(value = "查询条件")
    private String conditionContent;

    /**
     * Kept as text; the history test checks newest-first order by comparing these strings.
     */
    @ApiModelProperty(value = "查询时间")
    private String createDate;
}

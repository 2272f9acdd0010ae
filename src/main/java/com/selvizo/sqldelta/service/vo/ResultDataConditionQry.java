/*
 * Record of one past data-source comparison, mapped by MyBatis-Plus to the compare_history table
 * and serializable; it holds the query condition, the source and target database settings, and the
 * query time as a string.
 */
package com.selvizo.sqldelta.service.vo;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.annotation.TableName;
import com.selvizo.sqldelta.model.DataBaseSetting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("compare_history")
@ApiModel("数据源比较的历史 ResultDataConditionQry")
public class ResultDataConditionQry implements Serializable{
    @ApiModelProperty(value = "ID")
    private String id;
    /**
     * This is a fastjson JSONObject, so this class does not fix the shape of the condition.
     */
    @ApiModelProperty(value = "查询条件")
    private JSONObject conditionContent;
    /**
     * Source and target together describe the compared pair, each held as a whole DataBaseSetting
     * object.
     */
    @ApiModelProperty(value = "比对条件，源数据库")
    private DataBaseSetting sourceInfo;
    @ApiModelProperty(value = "比对条件，目标数据库")
    private DataBaseSetting targetInfo;
    @ApiModelProperty(value = "查询时间")
    private String createDate;
    
}

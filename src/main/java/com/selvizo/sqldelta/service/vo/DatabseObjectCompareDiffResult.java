package com.selvizo.sqldelta.service.vo;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * One row of a column, index or slice-index difference: the source and target sides, either may
 * be null.
 */
@Data
@ApiModel("对象差异 DatabseObjectCompareDiffResult")
public class DatabseObjectCompareDiffResult {
    @ApiModelProperty(value = "源数据库")
    JSONObject souce;

    @ApiModelProperty(value = "目标数据库")
    JSONObject target;
}

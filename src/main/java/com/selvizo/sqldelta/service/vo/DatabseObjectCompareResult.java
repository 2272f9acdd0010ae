package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * One row of a table difference: the name on the source or the target side.
 */
@Data
@ApiModel("对象比较结果 DatabseObjectCompareResult")
public class DatabseObjectCompareResult {
    @ApiModelProperty(value = "源数据库")
    String source;

    @ApiModelProperty(value = "目标数据库")
    String target;

    @ApiModelProperty(value = "more|less")
    String type;
}

/*
 * Lombok data holder for a table comparison: the names of extra and missing tables, plus a list of
 * per-object comparison results.
 */
package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("表差异 TableDiff")
public class TableDiff {
	/**
	 * 多的表
	 */
	@ApiModelProperty(value = "数据库差异，多的部分")
	List<String> moreTables;
	/**
	 * 少的表
	 */
	@ApiModelProperty(value = "数据库差异，少的部分")
	List<String> lessTables;

	List<DatabseObjectCompareResult> databseObjectCompareResultList;
	
	
}

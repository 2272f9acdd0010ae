/*
 * Same shape as the index diff holder, but for slice indexes: extra and missing index records as
 * JSON objects under string keys, plus results.
 */
package com.selvizo.sqldelta.service.vo;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@ApiModel("切片索引差异 SliceIndexDiffQry")
public class SliceIndexDiffQry {
	/**
	 * 多的索引
	 */
	@ApiModelProperty(value = "数据库差异，多的部分")
	Map<String, List<JSONObject>> moreTableIndexes;
	/**
	 * 少的索引
	 */
	@ApiModelProperty(value = "数据库差异，少的部分")
	Map<String, List<JSONObject>> lessTableIndexes;
	
	List<DatabseObjectCompareDiffResult> diff;
}

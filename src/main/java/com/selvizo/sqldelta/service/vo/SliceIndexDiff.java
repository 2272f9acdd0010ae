/*
 * Lombok data holder for a slice index comparison: extra and missing indexes are plain strings
 * grouped under string keys, and there is no list of diff results.
 */
package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@ApiModel("切片索引差异 SliceIndexDiff")
public class SliceIndexDiff {
	/**
	 * 多的索引
	 */
	@ApiModelProperty(value = "数据库差异，多的部分")
	Map<String, List<String>> moreTableIndexes;
	/**
	 * 少的索引
	 */
	@ApiModelProperty(value = "数据库差异，少的部分")
	Map<String, List<String>> lessTableIndexes;
}

/*
 * Request body for comparing two databases: source and target ids, whether all tables or only the
 * listed ones are compared, and which object kinds and SQL kinds to include; saveCondition stores
 * it as JSON.
 */
package com.selvizo.sqldelta.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "比较选项设置 Compare")
public class Compare {
    @ApiModelProperty(value = "两数据库比较，源数据库ID")
    String sourceId;

    @ApiModelProperty(value = "两数据库比较，目标数据库ID")
    String targetId;

    @ApiModelProperty(value = "两数据库比较，是否全表比较")
    Boolean isSelectAll;

    @ApiModelProperty(value = "两数据库比较，按表名比较")
    List<String> tables;

    @ApiModelProperty(value = "两数据库比较，比较选项：table_表|column_字段|index_索引|sliceIndex_切片索引")
    List<String> compareItems;

    @ApiModelProperty(value = "两数据库比较，运行选项：create_创建对象的sql|update_改变对象的sql|delete_删除对象的sql")
    List<String> runItems;

}

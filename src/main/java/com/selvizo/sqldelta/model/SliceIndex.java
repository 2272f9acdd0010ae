/*
 * One slice index row, tied to a data source by dataSourceId. An uploaded SliceIndexWrapper file
 * carries a list of these.
 */
package com.selvizo.sqldelta.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 切片索引, imported per data source.
 */
@Data
@TableName("slice_index")
@ApiModel("切片索引 SliceIndex")
public class SliceIndex implements Serializable {
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty(value = "数据源ID")
    private String dataSourceId;

    @ApiModelProperty(value = "表名")
    @TableField("`table`")
    private String table;

    @ApiModelProperty(value = "索引")
    @TableField("`index`")
    private String index;

    @ApiModelProperty(value = "类型")
    private String type;

    /**
     * Kept as text; an uploaded JSON boolean false ends up shown as false in the exported
     * workbook.
     */
    @ApiModelProperty(value = "是否禁用")
    private String disabled;
}

/*
 * Connection setting for one compared database. MyBatis-Plus fills id with a UUID when a row is
 * inserted without one, and DatabaseUtils builds the JDBC URL and the Hikari login from these
 * fields.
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
 * 数据源配置, stored in data_source_cfg.
 */
@Data
@TableName("data_source_cfg")
@ApiModel("数据源配置 DataBaseSetting")
public class DataBaseSetting implements Serializable {
    @ApiModelProperty(value = "ID")
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty(value = "数据库类型: mysql|postgresql|oracle")
    private String dbType;

    @ApiModelProperty(value = "数据源名称")
    private String name;

    @ApiModelProperty(value = "主机")
    private String host;

    /**
     * Kept as text and joined into the URL as it is.
     */
    @ApiModelProperty(value = "端口")
    private String port;

    @ApiModelProperty(value = "登录用户")
    private String loginUser;

    @ApiModelProperty(value = "登录密码")
    private String loginPwd;

    /**
     * Holds the database name, not the login; loginUser and loginPwd are what Hikari logs in with.
     */
    @ApiModelProperty(value = "数据库 (Oracle: 服务名)")
    private String user;

    /**
     * The connection test stores "1" here after a successful check.
     */
    @ApiModelProperty(value = "连接状态 1：可用 0：不可用")
    private String connectEnable;
}

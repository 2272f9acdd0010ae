/*
 * Serializable message object pushed to the front end, with getters, setters, equals and toString
 * supplied by Lombok; each field is a coded string whose values are listed in its Swagger
 * description.
 */
package com.selvizo.sqldelta.service.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 推送前台的对象
 */
@Data
@ApiModel("推送消息 MessageInfo")
public class MessageInfo implements Serializable{
    @ApiModelProperty(value = "消息类型: 0_建立连接|1_环节状态|2_过程处理消息")
    private String type;
    @ApiModelProperty(value = "环节: 0_其他环节|1_表比对|2_字段比对|3_索引比对|4_切片索引比对")
    private String step;
    /**
     * The meaning of this value depends on type: for example, 0 means success when type is 0 but
     * start when type is 1.
     */
    @ApiModelProperty(value = "状态，当type=0时: 0_成功|1_失败；当type=1时: 0_开始|1_结束")
    private String staus;
    @ApiModelProperty(value = "消息内容")
    private String msgBox;

    /**
     * Because this constructor is declared, Lombok adds no no-argument constructor, so callers
     * must pass type, step, status code and text in this order.
     */
    public MessageInfo(String type, String step, String staus, String msgBox){
        this.type = type;
        this.step = step;
        this.staus = staus;
        this.msgBox = msgBox;
    }

}

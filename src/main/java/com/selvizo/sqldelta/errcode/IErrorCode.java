package com.selvizo.sqldelta.errcode;

/**
 * 业务异常枚举接口
 */
public interface IErrorCode {

    /**
     * 获取异常名称
     */
    String errName();

    /**
     * 获取异常码
     */
    int errCode();

    /**
     * 异常通用文本模板
     */
    String errMsgTemplate();

}

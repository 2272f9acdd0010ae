/*
 * Fixed set of result codes, each with a string code, a message and an error type.
 */
package com.selvizo.sqldelta.common.result;

public enum ResultCodeEnum implements ResultCode {
    SUCCESS("0", "SUCCESS"),
    ERROR("-1", "系统异常"),

    FORBID_UPLOAD_ERROR("-10", "文件上传失败"),

    /**
     * This lone semicolon ends the constant list, so new constants go above it.
     */
    ;

    private final String code;
    private final String msg;
    private final String errorType;

    ResultCodeEnum(String code, String desc, String errorType) {
        this.code = code;
        this.msg = desc;
        this.errorType = errorType;
    }

    /**
     * Every listed constant uses this two-argument form, so each one gets errorType "1".
     */
    ResultCodeEnum(String code, String desc) {
        this.code = code;
        this.msg = desc;
        this.errorType = "1";
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMsg() {
        return this.msg;
    }

    @Override
    public String getErrorType() {
        return this.errorType;
    }
}

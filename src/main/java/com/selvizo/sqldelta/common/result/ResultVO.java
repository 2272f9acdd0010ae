/*
 * Wraps each API answer in a code, a message and a payload: the static factories take the code and
 * message from ResultCodeEnum, and isSuccess tests the code against the success code.
 */
package com.selvizo.sqldelta.common.result;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 接口统一返回对象: code "0" is success, anything else an error with its message.
 */
@Data
@ApiModel("返回结果 ResultVO")
public class ResultVO<T> {
    @ApiModelProperty(value = "返回码: 0_成功")
    private String code;

    @ApiModelProperty(value = "返回信息")
    private String msg;

    @ApiModelProperty(value = "返回数据")
    private T resultData;

    public ResultVO(String code, String msg, T resultData) {
        this.code = code;
        this.msg = msg;
        this.resultData = resultData;
    }

    /**
     * Success with no payload, so resultData stays null.
     */
    public static <T> ResultVO<T> success() {
        return success(null);
    }

    public static <T> ResultVO<T> success(T resultData) {
        return new ResultVO<>(ResultCodeEnum.SUCCESS.getCode(), ResultCodeEnum.SUCCESS.getMsg(), resultData);
    }

    /**
     * The generic error takes both its code and its message from ResultCodeEnum.ERROR.
     */
    public static <T> ResultVO<T> error() {
        return error(ResultCodeEnum.ERROR.getMsg());
    }

    public static <T> ResultVO<T> error(String msg) {
        return error(ResultCodeEnum.ERROR.getCode(), msg);
    }

    /**
     * Errors never carry a payload.
     */
    public static <T> ResultVO<T> error(String code, String msg) {
        return new ResultVO<>(code, msg, null);
    }

    /**
     * Calls equals on the constant, so a null code answers false instead of throwing.
     */
    public boolean isSuccess() {
        return ResultCodeEnum.SUCCESS.getCode().equals(code);
    }
}

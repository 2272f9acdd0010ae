/*
 * Runtime exception that carries an IErrorCode and builds its message from that code's template.
 * The constructors pass the template and arguments to buildErrMsg, which turns each placeholder
 * written as braces around word characters into %s and fills the placeholders in order. getCode
 * returns the code's errCode value as a string.
 */
package com.selvizo.sqldelta.common.exception;

import com.selvizo.sqldelta.errcode.IErrorCode;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.util.StringUtils;

public class BaseException extends RuntimeException {

    private IErrorCode errorCode;

    public BaseException(IErrorCode errorCode, Object... vars) {
        super(buildErrMsg(errorCode, vars));
        this.errorCode = errorCode;
    }

    public BaseException(IErrorCode errorCode, Throwable cause, Object... vars) {
        super(buildErrMsg(errorCode, vars), cause);
        this.errorCode = errorCode;
    }

    private static String buildErrMsg(IErrorCode errorCode, Object... vars){
        String errMsgTemplate = errorCode.errMsgTemplate();
        // An empty or null template falls back to the code's errName, and any arguments are
        // ignored.
        if(StringUtils.isEmpty(errMsgTemplate)) {
            return errorCode.errName();
        }
        if(ArrayUtils.isEmpty(vars)){
            return errMsgTemplate;
        }
        // For example, "table {name} missing" with ("t1") gives "table t1 missing". Extra
        // arguments are ignored, and too few throw MissingFormatArgumentException.
        return String.format(errMsgTemplate.replaceAll("\\{\\w*\\}", "%s"), vars);
    }

    public String getCode(){
        return String.valueOf(this.errorCode.errCode());
    }

    /**
     * Sample run: "${call}" becomes "$%s" and then "$abc", because the "$" is outside the braces
     * and the extra argument is dropped.
     */
    public static void main(String[] args) {
        String str = "${call}";
        System.out.println(str.replaceAll("\\{\\w*\\}", "%s"));
        System.out.println(String.format(str.replaceAll("\\{\\w*\\}", "%s"), "abc", "edf"));
    }
}

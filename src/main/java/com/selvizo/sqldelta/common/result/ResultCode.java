/*
 * Contract for a result code that carries a code, a message and an error type, all as strings.
 */
package com.selvizo.sqldelta.common.result;

public interface ResultCode {
    String getCode();
    String getMsg();
    String getErrorType();
}

/*
 * Error codes for data source settings: each constant pairs a numeric code with message text,
 * which errName and errMsgTemplate both return; the 100000 text has a %s that needs a formatting
 * argument.
 */
package com.selvizo.sqldelta.errcode.impl;

import com.selvizo.sqldelta.errcode.IErrorCode;

public enum DatabaseInfoErrorCode implements IErrorCode {
	/**
	 * 检查错误
	 */
	CHECK_ERROR_100000(100000, "%s内容不能为空"),
	CHECK_ERROR_100001(100001, "没有权限"),
	;

	private int code;
	private String message;

	DatabaseInfoErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String errName() {
		return message;
	}

	@Override
	public int errCode() {
		return code;
	}

	@Override
	public String errMsgTemplate() {
		return message;
	}
}

/*
 * Immutable holder for one token string, readable through the public field or the getter.
 */
package com.selvizo.sqldelta.controller.resources;

public class TokenResource {
	public final String token;

	public TokenResource(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}

/*
 * Authentication failure handler that only sets HTTP 401, so clients judge a failed login by the
 * status code alone.
 */
package com.selvizo.sqldelta.config;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.stereotype.Component;

/**
 * @Description 认证失败状态码Handler
 */
@Component
public class AuthFailure extends SimpleUrlAuthenticationFailureHandler {

    /**
     * The parent implementation is not called, so no redirect or forward happens and no body is
     * written. The response carries only the status.
     */
    @Override
    public void onAuthenticationFailure(HttpServletRequest request,
                                        HttpServletResponse response,
                                        AuthenticationException exception)
            throws IOException, ServletException {
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
    }
}

/*
 * Authentication success handler that only sets HTTP 200, so clients judge a successful login by
 * the status code alone.
 */
package com.selvizo.sqldelta.config;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

/**
 * @Description 认证成功状态码Handler
 */
@Component
public class AuthSuccess extends SimpleUrlAuthenticationSuccessHandler {

    /**
     * The parent implementation is not called, so no redirect to a target URL happens and no body
     * is written.
     */
    @Override
    public void onAuthenticationSuccess(HttpServletRequest request,
                                        HttpServletResponse response,
                                        Authentication authentication)
            throws IOException, ServletException {
        response.setStatus(HttpServletResponse.SC_OK);
    }
}

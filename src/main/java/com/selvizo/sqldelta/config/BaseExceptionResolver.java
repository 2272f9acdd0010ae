/*
 * Turns any exception raised by a handler into a JSON ResultVO that is written straight to the
 * response. A BaseException keeps its code and message. A database pool startup failure is
 * reported as a failed connection status. Every other exception becomes a generic error carrying
 * its message.
 */
package com.selvizo.sqldelta.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.common.exception.BaseException;
import com.selvizo.sqldelta.common.result.ResultVO;
import com.zaxxer.hikari.pool.HikariPool;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description 通用异常处理类
 */
public class BaseExceptionResolver implements HandlerExceptionResolver {

    private static final Logger log = LoggerFactory.getLogger(BaseExceptionResolver.class);

    @Override
    public ModelAndView resolveException(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, Exception ex) {

        // Each exception is logged with its stack trace before any branch runs.
        log.error("", ex);
        // The encoding is set before getWriter is called, because the servlet writer uses the
        // character encoding in effect when it is first obtained.
        httpServletResponse.setHeader("Content-type", "application/json;charset=UTF-8");
        httpServletResponse.setCharacterEncoding("UTF-8");

        if (ex instanceof BaseException) {
            try {
                BaseException baseException = (BaseException) ex;
                // The error code comes from getCode, and the message is the one built from the
                // template when the exception was created.
                ResultVO result = ResultVO.error(baseException.getCode(), baseException.getMessage());

                httpServletResponse.getWriter().write(JSON.toJSONString(result));
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }

        } else if (ex instanceof HikariPool.PoolInitializationException) {
            // The result is a success whose data has connectStatus "0" and a message asking the
            // user to check the user name and password. This matches the "0" value that
            // ClientConst uses for an unusable connection.
            try {
                log.error("系统异常",ex);
                JSONObject jsonObject = JSONObject.parseObject("{\"connectStatus\":\"0\",\"connectionMsg\":\"数据库连接失败，请检查用户名及密码信息是否填写正确\"}");
                httpServletResponse.getWriter().write(JSON.toJSONString(ResultVO.success(jsonObject)));
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        } else if (ex instanceof Exception) {
            try {
                log.error("系统异常",ex);
                // The exception message is sent after a prefix that means "exception:". A null
                // message shows up as "null".
                httpServletResponse.getWriter().write(JSON.toJSONString(ResultVO.error("异常：" + ex.getMessage())));
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }

        // An empty ModelAndView marks the exception as handled, so no view is rendered on top of
        // the body already written.
        return new ModelAndView();
    }
}

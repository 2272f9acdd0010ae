/*
 * Adds BaseExceptionResolver through extendHandlerExceptionResolvers, which receives the list
 * already filled with the default resolvers, so the new resolver joins that list instead of
 * replacing it.
 */
package com.selvizo.sqldelta.config;

import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    /**
     * After Spring's own resolvers, so that BaseExceptionResolver answers every other exception.
     */
    @Override
    public void extendHandlerExceptionResolvers(List<HandlerExceptionResolver> resolvers) {
        resolvers.add(new BaseExceptionResolver());
    }
}

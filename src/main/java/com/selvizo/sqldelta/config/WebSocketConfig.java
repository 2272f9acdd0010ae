/*
 * Registers a ServerEndpointExporter bean, which makes Spring register @ServerEndpoint classes
 * with the container's standard WebSocket runtime.
 */
package com.selvizo.sqldelta.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

@Configuration
public class WebSocketConfig {
    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter();
    }

}

/*
 * Drives a comparison through the /websocket endpoint and checks the progress messages the server
 * pushes back, then checks separately that the API description lists the compare endpoint. The
 * client endpoint queues each incoming text frame as parsed JSON. The test thread can then poll
 * the frames in arrival order, with timeouts, instead of waiting inside callbacks.
 */
package com.selvizo.sqldelta.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.ApiTestBase;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.junit.jupiter.api.Test;

class MyWebSocketTest extends ApiTestBase {

    @Test
    void aComparisonReportsItsProgressToItsClient() throws Exception {
        createCompareDatabases();
        String sourceId = addSetting("mysql", "sqldelta_t_src");
        String targetId = addSetting("mysql", "sqldelta_t_tgt");
        BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
        Endpoint client = new Endpoint() {
            @Override
            public void onOpen(Session session, EndpointConfig config) {
                // The handler is registered in onOpen, before the server's first message is read,
                // so that message is not missed.
                session.addMessageHandler(String.class, (MessageHandler.Whole<String>) m -> messages.add(JSONObject.parseObject(m)));
            }
        };
        Session session = ContainerProvider.getWebSocketContainer().connectToServer(client,
            ClientEndpointConfig.Builder.create().build(), URI.create("ws://localhost:" + port + "/websocket"));

        // A type "0" message is expected on connect, before any request; poll returns null after
        // 10 seconds, and getString on null then fails the test.
        assertEquals("0", messages.poll(10, TimeUnit.SECONDS).getString("type"));
        JSONObject request = new JSONObject().fluentPut("token", "ws-token").fluentPut("action", "compare")
            .fluentPut("params", compare(sourceId, targetId, "column", "index").toJSONString());
        session.getBasicRemote().sendText(request.toJSONString());

        List<JSONObject> progress = new ArrayList<>();
        JSONObject last;
        do {
            // Each message may take up to 30 seconds; on timeout last is null and the loop
            // condition fails on it.
            last = messages.poll(30, TimeUnit.SECONDS);
            progress.add(last);
        } while (!"2".equals(last.getString("type")) || !"1".equals(last.getString("staus")));
        session.close();

        assertEquals("3", last.getString("step"));
        // The final message carries the source's condition id in msgBox.
        assertEquals(conditionId(sourceId), last.getString("msgBox"));
        assertTrue(progress.stream().anyMatch(m -> "1".equals(m.getString("type")) && "3".equals(m.getString("step"))));
        // One progress message must report that the two databases share 2 tables.
        assertTrue(progress.stream().anyMatch(m -> m.getString("msgBox").startsWith("两库共有相同表:2")));
    }

    @Test
    void apiDocsAreServed() throws Exception {
        String docs = new String(send("GET", "/v2/api-docs", "application/json", new byte[0]).body(), StandardCharsets.UTF_8);
        // The generated API description must list the compare path.
        assertTrue(JSONObject.parseObject(docs).getJSONObject("paths").containsKey(API + "compare"));
    }
}

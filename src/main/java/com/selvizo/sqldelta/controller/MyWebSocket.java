/*
 * Serves a WebSocket endpoint at "/websocket" that counts open connections, registers each
 * connection under the token carried in its messages, and starts a database comparison when a
 * message's action is "compare". State lives in static fields because the container creates a
 * separate endpoint object for each connection, distinct from the Spring bean.
 * setApplicationContext runs on the Spring bean and stores DatabaseCompareService in a static
 * field so those connection objects can reach it. Other code pushes results with sendInfo, which
 * finds a connection only after that client has sent at least one message with its token.
 */
package com.selvizo.sqldelta.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.model.Compare;
import com.selvizo.sqldelta.service.DatabaseCompareService;
import com.selvizo.sqldelta.service.vo.MessageInfo;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

@ServerEndpoint("/websocket")
@Service
public class MyWebSocket implements ApplicationContextAware {
    //静态变量，用来记录当前在线连接数。应该把它设计成线程安全的。
    private static int onlineCount = 0;
    //concurrent包的线程安全Set，用来存放每个客户端对应的MyWebSocket对象。
    private static CopyOnWriteArraySet<MyWebSocket> webSocketSet = new CopyOnWriteArraySet<MyWebSocket>();
    /**
     * Maps a client token to the connection that last sent a message with it; a newer connection
     * using the same token replaces the older entry.
     */
    private static ConcurrentHashMap<String, MyWebSocket> SESSION_POOL = new ConcurrentHashMap<>();
    //与某个客户端的连接会话，需要通过它来给客户端发送数据
    private Session session;

    /**
     * Static so that every per-connection instance shares the service stored once in
     * setApplicationContext.
     */
    @Autowired
    private static DatabaseCompareService databaseCompareService;

    /**
     * 连接建立成功调用的方法
     */
    @OnOpen
    public void onOpen(Session session) {
        // The session is kept so that sendMessage and sendInfo can write to this client later.
        this.session = session;
        webSocketSet.add(this);     //加入set中
        addOnlineCount();           //在线数加1
        System.out.println("有新连接加入！当前在线人数为" + getOnlineCount());
        try {
            // The greeting with the current count goes only to the new connection, not to the
            // others in webSocketSet.
            MessageInfo msg = new MessageInfo("0", "0", "0", "有新连接加入！当前在线人数为" + getOnlineCount());
            sendMessage(JSONObject.toJSONString(msg));
        } catch (IOException e) {
            System.out.println("IO异常");
        }
    }

    /**
     * 连接关闭调用的方法
     */
    @OnClose
    public void onClose() {
        webSocketSet.remove(this);  //从set中删除
        // Removes every token entry that points at this connection, so a connection registered
        // under several tokens leaves no stale mapping, and sendInfo for those tokens then sends
        // nothing.
        SESSION_POOL.values().removeIf(this::equals);
        subOnlineCount();           //在线数减1
        System.out.println("有一连接关闭！当前在线人数为" + getOnlineCount());
    }

    /**
     * 收到客户端消息后调用的方法
     *
     * @param message 客户端发送过来的消息
     */
    @OnMessage
    public void onMessage(String message, Session session) {
        JSONObject jsonObject = JSON.parseObject(message);

        // A message without a token makes the put below throw NullPointerException, since
        // ConcurrentHashMap rejects null keys.
        String token = jsonObject.getString("token");
        String action = jsonObject.getString("action");
        String params = jsonObject.getString("params");
        // 按token将当前连接放入连接池
        SESSION_POOL.put(token, this);
        // Registration happens before the action check, so any message, not only "compare", ties
        // this connection to its token; a null or other action does nothing further.
        if ("compare".equals(action)) {
            Compare compare = JSONObject.parseObject(params, Compare.class);
            // The token is passed along with the parsed Compare object; sendInfo with that same
            // token reaches this connection.
            databaseCompareService.compare(token, compare);
        }
    }

    @OnError
    public void onError(Session session, Throwable error) {
        System.out.println("发生错误");
        error.printStackTrace();
    }

    /**
     * 实现服务器主动推送
     */
    public void sendMessage(String message) throws IOException {
        this.session.getBasicRemote().sendText(message);
    }

    public static void sendInfo(String token,  MessageInfo msg){
        // An unknown token, or one whose connection has closed, returns without sending; a send
        // failure is printed and not rethrown to the caller.
        MyWebSocket item = SESSION_POOL.get(token);
        if(item == null) {
            return;
        }
        try {
            item.sendMessage(JSONObject.toJSONString(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three counter methods are static synchronized, so they share the class lock and
     * increments and decrements do not interleave with each other.
     */
    public static synchronized int getOnlineCount() {
        return onlineCount;
    }

    public static synchronized void addOnlineCount() {
        MyWebSocket.onlineCount++;
    }

    public static synchronized void subOnlineCount() {
        MyWebSocket.onlineCount--;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Only the first call fills the static field, looking the service up by the bean name
        // "databaseCompareService"; later calls leave it unchanged.
        if (MyWebSocket.databaseCompareService == null) {
            MyWebSocket.databaseCompareService = (DatabaseCompareService)applicationContext.getBean("databaseCompareService");
        }
    }
}

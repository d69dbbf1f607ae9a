/*
 * Keeps one session id, a UUID with its dashes removed, made when the lazily created instance is
 * built. Every read returns that id until onExit replaces it with a fresh one.
 */
package com.quicksdk.utility;

import java.util.UUID;

/**
 * 会话：一次游戏运行（到退出为止）共用一个会话 id，随每个服务器请求上传
 */
public class SessionManager {

    private static SessionManager instance = null;

    private String sessionID = UUID.randomUUID().toString().replace("-", "");

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * 游戏退出时结束本会话，之后的请求属于新会话
     */
    public void onExit() {
        sessionID = UUID.randomUUID().toString().replace("-", "");
    }
}

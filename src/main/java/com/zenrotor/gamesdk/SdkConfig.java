/*
 * SDK-wide settings. certServer comes from the system property zenrotor.server (the SDK server,
 * on localhost), under which the OAID certificates sit in cert/.
 */
package com.zenrotor.gamesdk;

public class SdkConfig {
    /**
     * 客户端登录 SDK 是否已初始化
     */
    public static boolean tapTapIsInit = false;

    /**
     * OAID 证书下载地址
     */
    public static String certServer = System.getProperty("zenrotor.server", "http://localhost:8091/") + "cert/";
}

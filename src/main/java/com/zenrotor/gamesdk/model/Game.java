/*
 * Four public string fields with no defaults, so each stays null until assigned.
 */
package com.zenrotor.gamesdk.model;

//app_ver 客户端apk的版本
//h_ver 客户端与HUOSDK接口版本号
//sdk_ver HUOSDK接口版本号
//pkg_name 包名
public class Game {

    public String app_ver;
    public String h_ver;
    public String sdk_ver;
    public String pkg_name;
}

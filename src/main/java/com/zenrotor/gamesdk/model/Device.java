/*
 * Public, unvalidated fields describing the device and its network. Every one is a String, even
 * coordinates and resolution, and all start as null.
 */
package com.zenrotor.gamesdk.model;

public class Device {

    public String imsi;
    public String mac;
    public String latitude; // 纬度
    public String longitude; // 经度
    public String device_id; // 设备ID
    public String original_device_id; // 原始设备ID
    public String brand; // 品牌
    public String model; // 型号
    public String os; // 操作系统
    public String os_version; // OS版本
    public String screen; // 分辨率
    public String net; // 网络类型
    public String userua;
    public String ip;
    public String oaid;
}

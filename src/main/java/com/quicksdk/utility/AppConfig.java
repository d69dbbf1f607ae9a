/*
 * Holds the SDK settings in one lazily created instance. It keeps key/value and key/list entries
 * added through addConfigValue and addConfigArrays, plus run-time values such as product code and
 * key, versions, orientation, debug flag, server-closed state and OAID. init must run first: it
 * keeps the context that getProductVersionCode reads, then seeds productCode and productKey from
 * the config, overwriting anything set before. Lookups never return null; a missing value reads as
 * an empty string and a missing list as a new empty list.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SDK 配置：渠道配置（assets 下的渠道 xml）中的值，以及运行时设置的产品、版本、服务器状态等
 */
public class AppConfig {

    private static final String SDK_VERSION = "1.0.0";

    /**
     * Created by getInstance on the first call and shared by every later caller.
     */
    private static AppConfig instance = null;

    /**
     * Channel config entries; adding an existing key replaces its earlier value.
     */
    private final HashMap<String, String> configValues = new HashMap<>();
    /**
     * Lists are stored as passed in, so a caller that later changes its list also changes what
     * getConfigArrays returns.
     */
    private final HashMap<String, ArrayList<String>> configArrays = new HashMap<>();

    private Context context;
    private String productCode = "";
    private String productKey = "";
    private String sdkSubVersion = "";
    private String channelSdkVersion = "";
    private boolean debugMode = false;
    private Boolean isLandScape = false;
    private boolean showExistDialog = false;
    private boolean isCloseServer = false;
    private String colseServerMsg = "";
    private String oaid = "";

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * 读取渠道配置；配置中的 product_code / product_key 作为已保存的产品码和密钥
     */
    public void init(Context context) {
        this.context = context;
        // The two lookups below run after this load, so they see its entries; a key that is still
        // absent sets the field to an empty string.
        ChannelConfigLoader.loadConfig(context);
        productCode = getConfigValue("product_code");
        productKey = getConfigValue("product_key");
    }

    /**
     * 没有该项时返回 ""
     */
    public String getConfigValue(String key) {
        String value = configValues.get(key);
        return value == null ? "" : value;
    }

    public void addConfigValue(String key, String value) {
        configValues.put(key, value);
    }

    public void addConfigArrays(String key, ArrayList<String> values) {
        configArrays.put(key, values);
    }

    /**
     * 没有该项时返回空列表
     */
    public ArrayList<String> getConfigArrays(String key) {
        ArrayList<String> values = configArrays.get(key);
        // A fresh empty list is returned on each miss, so adding to it stores nothing.
        return values == null ? new ArrayList<String>() : values;
    }

    /**
     * 渠道类型，配置项 channel_type，未配置时为 0
     */
    public int getChannelType() {
        // trim lets " 3 " parse as 3; an empty value gives 0, and a non-numeric value throws
        // NumberFormatException to the caller.
        String type = getConfigValue("channel_type").trim();
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    /**
     * 对游戏公开的渠道类型：配置项 check_channel_type，未配置时同 getChannelType
     */
    public int getCheckChannelType() {
        String type = getConfigValue("check_channel_type").trim();
        // Example: with check_channel_type absent and channel_type "12", this returns 12; with
        // check_channel_type "5", it returns 5 whatever channel_type holds.
        return TextUtils.isEmpty(type) ? getChannelType() : Integer.parseInt(type);
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public Boolean isLandScape() {
        return isLandScape;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setShowExistDialog(boolean showExistDialog) {
        this.showExistDialog = showExistDialog;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSdkSubVersion() {
        return sdkSubVersion;
    }

    public void setSdkSubVersion(String sdkSubVersion) {
        this.sdkSubVersion = sdkSubVersion;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public boolean getIsCloseServer() {
        return isCloseServer;
    }

    public void setIsCloseServer(boolean isCloseServer) {
        this.isCloseServer = isCloseServer;
    }

    public String getColseServerMsg() {
        return colseServerMsg;
    }

    public void setColseServerMsg(String colseServerMsg) {
        this.colseServerMsg = colseServerMsg;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * 游戏的 versionCode，读不到时为 0
     */
    public int getProductVersionCode() {
        try {
            // Any failure gives 0, including a call before init, when the null context throws
            // inside the try.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getSessionID() {
        // Delegates to the shared SessionManager, so the value changes after
        // SessionManager.onExit.
        return SessionManager.getInstance().getSessionID();
    }
}

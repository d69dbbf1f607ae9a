/*
 * Describes one plugin entry, as found in SdkPluginInfoResult's list, together with a local dex
 * path. The remaining fields are plain private values behind getters and setters with no checks.
 */
package com.zenrotor.gamesdk.model;

public class SdkPluginInfo {
    /**
     * transient, so Java serialization and Gson both skip it: it never comes from or goes into
     * JSON and must be set locally through setDexPath.
     */
    private transient String dexPath;

    private String code;

    private String plugin_name;

    private String update_desc;

    private String url;

    /**
     * A float, so decimal versions lose their trailing zeros: "1.10" and "1.1" both parse to 1.1
     * and compare equal.
     */
    private float version;

    private String sign;

    private String md5;

    private int type;

    /**
     * An int flag rather than a boolean; it defaults to 0 when absent.
     */
    private int has_so;

    /**
     * Needed for Gson-style construction; every field starts at null or 0 until filled.
     */
    public SdkPluginInfo()
    {

    }

    
    public String getCode() {
        return code;
    }

    public String getDexPath() {
        return dexPath;
    }

    public int getHas_so() {
        return has_so;
    }

    public String getMd5() {
        return md5;
    }

    public String getPlugin_name() {
        return plugin_name;
    }

    public String getSign() {
        return sign;
    }

    public int getType() {
        return type;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public String getUrl() {
        return url;
    }

    public float getVersion() {
        return version;
    }



    public void setCode(String code) {
        this.code = code;
    }

    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }

    public void setHas_so(int has_so) {
        this.has_so = has_so;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPlugin_name(String plugin_name) {
        this.plugin_name = plugin_name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    /**
     * Includes dexPath even though that field is never serialized, so the output can show local
     * state that the JSON lacked.
     */
    @Override
    public String toString() {
        return "SdkPluginInfo{" +
                "dexPath='" + dexPath + '\'' +
                ", code='" + code + '\'' +
                ", plugin_name='" + plugin_name + '\'' +
                ", update_desc='" + update_desc + '\'' +
                ", url='" + url + '\'' +
                ", version=" + version +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", type=" + type +
                ", has_so=" + has_so +
                '}';
    }
}

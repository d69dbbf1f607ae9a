/*
 * Parameters for a third-party login request: the provider's openid and access_token, nickname,
 * head_img, token expiry, a type code and an introducer. All fields are private with plain getters
 * and setters that neither validate nor convert, so unset strings stay null and type stays 0.
 */
package com.zenrotor.gamesdk.model;

/**
 * 第三方登录请求的参数
 */

public class ThirdLoginRequestBean {

    private String openid;
    private String access_token;
    private String nickname;
    private String head_img;
    /**
     * The expiry is kept as text; no parsing or date check happens here.
     */
    private String expires_date;
    /**
     * An int code with no constants or range check in this class; it defaults to 0 when never set.
     */
    private int type;
    private String introducer;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_date() {
        return expires_date;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIntroducer() {
        return introducer;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public int getType() {
        return type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_date(String expires_date) {
        this.expires_date = expires_date;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field verbatim, including the full access_token.
     */
    @Override
    public String toString() {
        return "ThirdLoginRequestBean{" +
                "openid='" + openid + '\'' +
                ", access_token='" + access_token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_img='" + head_img + '\'' +
                ", expires_date='" + expires_date + '\'' +
                ", type=" + type +
                ", introducer='" + introducer + '\'' +
                '}';
    }
}

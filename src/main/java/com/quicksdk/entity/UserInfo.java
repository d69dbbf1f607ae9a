/*
 * Holder for the logged-in user. SdkAdapter fills uid, user name and token. platformUid, age and
 * isQGPay have getters but no setters in this class, so they stay null, null and false here.
 */
package com.quicksdk.entity;

/**
 * 登录用户信息，由渠道登录成功后填写，经 LoginNotifier.onSuccess 交给游戏
 */
public class UserInfo {
	private String uid;
	private String platformUid;
	private String userName;
	private String token;
	private String age;
	private boolean isQGPay;

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getPlatformUid() {
		return platformUid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAge() {
		return age;
	}

	/**
	 * true: 走 QG 支付（交给插件），false: 走渠道支付
	 */
	public boolean getIsQGPay() {
		return isQGPay;
	}
}

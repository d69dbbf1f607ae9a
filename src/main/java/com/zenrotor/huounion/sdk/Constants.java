/*
 * Values the privacy-policy check in HuoUnionSDK reads. The two policy page addresses are empty
 * until PrivacyPolicyCallback stores them from the server's answer; while either is empty no
 * privacy dialog is needed.
 */
package com.zenrotor.huounion.sdk;

public class Constants {
    /**
     * 隐私政策页面地址
     */
    public static String USER_POLICY_URL = "";
    /**
     * 用户协议页面地址
     */
    public static String USER_PROTOCOL_URL = "";
    /**
     * Whether init itself handles the privacy policy (shows the dialog or starts the modules).
     * When false, needShowPolicyDialog does neither and the game goes through showPrivacy.
     */
    public static boolean USER_POLICY_HAS_CALLBACK = true;
}

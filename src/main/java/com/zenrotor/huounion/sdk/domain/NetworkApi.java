/*
 * The SDK's server calls, made on the shared OkHttpClient. The server address is
 * BuildConfig.API_BASE_URL unless the system property huounion.api_base_url gives another one.
 */
package com.zenrotor.huounion.sdk.domain;

import com.zenrotor.huounion.sdk.BuildConfig;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class NetworkApi {
    private static final NetworkApi instance = new NetworkApi();

    private NetworkApi() {
    }

    public static NetworkApi getInstance() {
        return instance;
    }

    /**
     * 获取隐私政策与用户协议地址 (GET privacy_policy?app_id=...); the answer is JSON.
     */
    public Call initPrivacyPolicy() {
        HttpUrl url = HttpUrl.get(System.getProperty("huounion.api_base_url", BuildConfig.API_BASE_URL))
                .newBuilder()
                .addPathSegment("privacy_policy")
                .addQueryParameter("app_id", String.valueOf(HuoUnionSDK.getInstance().getAppId()))
                .build();
        return HttpClientUtils.getInstance().getHttpClient().newCall(new Request.Builder().url(url).build());
    }
}

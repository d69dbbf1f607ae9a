/*
 * The one OkHttpClient all SDK calls share, so exitSdk can cancel them through its dispatcher.
 */
package com.zenrotor.huounion.sdk.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientUtils {
    private static final HttpClientUtils instance = new HttpClientUtils();
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private HttpClientUtils() {
    }

    public static HttpClientUtils getInstance() {
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}

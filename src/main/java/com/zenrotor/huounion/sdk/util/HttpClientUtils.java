/*
 * The one OkHttpClient all SDK calls share, so exitSdk can cancel them through its dispatcher.
 */
package com.zenrotor.huounion.sdk.util;

import okhttp3.OkHttpClient;

public class HttpClientUtils {
    private static final HttpClientUtils instance = new HttpClientUtils();
    private final OkHttpClient httpClient = new OkHttpClient();

    private HttpClientUtils() {
    }

    public static HttpClientUtils getInstance() {
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}

/*
 * Answer of the SDK init; only its update part is held, by HuoUnionSDK.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class UnionSdkInit {
    public static class UpdateInfo {
    }
}

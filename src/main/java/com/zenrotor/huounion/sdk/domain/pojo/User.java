/*
 * The logged-in SDK user, held by HuoUnionSDK.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class User {
}

/*
 * The SDK login token; HuoUnionSDK.isAccountLogin only checks whether one is held.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class UserToken {
}

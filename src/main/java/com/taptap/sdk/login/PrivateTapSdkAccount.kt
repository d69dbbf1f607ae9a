package com.taptap.sdk.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The account as the server returns it for a token, kept by the SDK for its own use.
 */
@Serializable
data class PrivateTapSdkAccount(
    @SerialName("open_id")
    val openId: String,
    @SerialName("access_token")
    val accessToken: AccessToken,
    @SerialName("name")
    val name: String?,
    @SerialName("avatar")
    val avatar: String?
) {
    fun convertAsTapTapAccount(): TapTapAccount = TapTapAccount(openId, accessToken, name, avatar)
}

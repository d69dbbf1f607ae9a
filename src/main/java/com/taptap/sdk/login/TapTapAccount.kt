package com.taptap.sdk.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in user as the game sees it.
 */
@Serializable
data class TapTapAccount(
    @SerialName("open_id")
    val openId: String,
    @SerialName("access_token")
    val accessToken: AccessToken,
    @SerialName("name")
    val name: String?,
    @SerialName("avatar")
    val avatar: String?
)

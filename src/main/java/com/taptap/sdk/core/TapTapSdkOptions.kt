/*
 * Carries the client id, client token, region and optional settings in one data object that
 * kotlinx.serialization can encode and that can be passed wherever a TapTapSdkBaseOptions is
 * expected.
 */
package com.taptap.sdk.core

import android.content.pm.ActivityInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TapTapSdkOptions @JvmOverloads constructor(
    @SerialName("clientId")
    val clientId: String,
    @SerialName("clientToken")
    val clientToken: String,
    @SerialName("region")
    val region: Int,
    @SerialName("gameVersion")
    var gameVersion: String? = null,
    @SerialName("enableLog")
    var enableLog: Boolean = false,
    @SerialName("preferredLanguage")
    var preferredLanguage: TapTapLanguage = TapTapLanguage.AUTO,
    @SerialName("screenOrientation")
    var screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

) : TapTapSdkBaseOptions

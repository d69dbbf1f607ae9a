package com.taptap.sdk.login.impl.data.model

import android.os.Build
import com.taptap.sdk.core.TapTapSdk
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a login page asks of its host through the tapEnv action.
 */
@Serializable
class Env(
    @SerialName("sdk_version")
    val sdkVersion: String = TapTapSdk.SDK_VERSION,
    @SerialName("platform")
    val platform: String = "android",
    @SerialName("os_version")
    val osVersion: String = Build.VERSION.RELEASE ?: "",
    @SerialName("lang")
    val lang: String = Locale.getDefault().toLanguageTag()
)

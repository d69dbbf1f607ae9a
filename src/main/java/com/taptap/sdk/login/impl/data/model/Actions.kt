package com.taptap.sdk.login.impl.data.model

/**
 * The intent action the client app of each region answers with its login screen.
 */
enum class Actions(val action: String) {
    CN("com.taptap.sdk.action.LOGIN"),
    GLOBAL("com.taptap.global.sdk.action.LOGIN");

    companion object {
        // TapTapSdkOptions.region: 0 国内, 1 海外
        fun from(regionType: Int): Actions = if (regionType == 1) GLOBAL else CN
    }
}

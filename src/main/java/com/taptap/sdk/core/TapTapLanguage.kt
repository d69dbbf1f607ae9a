/*
 * A serializable language setting whose only value is AUTO.
 */
package com.taptap.sdk.core

import kotlinx.serialization.Serializable

@Serializable
enum class TapTapLanguage {
    // 跟随系统语言
    AUTO
}

package com.taptap.sdk.kit.internal

import android.content.Context

/**
 * Holds the application context handed to TapTapSdk.init, for code that has no context of its own.
 */
object TapTapKit {
    lateinit var context: Context
}

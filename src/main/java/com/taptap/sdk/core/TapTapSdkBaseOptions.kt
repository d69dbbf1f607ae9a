package com.taptap.sdk.core

/**
 * The common type of the options handed to TapTapSdk.init.
 */
interface TapTapSdkBaseOptions

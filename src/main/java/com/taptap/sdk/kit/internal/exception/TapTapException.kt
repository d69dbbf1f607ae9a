/*
 * The exception type TapTapCallback.onFail receives; it carries only a message.
 */
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String) : Exception(message)

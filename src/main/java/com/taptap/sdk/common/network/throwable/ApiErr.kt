package com.taptap.sdk.common.network.throwable

/**
 * The OAuth error codes a server answer names; any other code is UNKNOWN.
 */
enum class ApiErr(val code: String) {
    INVALID_GRANT("invalid_grant"),
    UNKNOWN("");

    companion object {
        fun from(code: String?): ApiErr = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}

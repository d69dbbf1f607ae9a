package com.taptap.sdk.common.network.throwable

/**
 * An error answer of the server: the HTTP status, the error code and its description.
 */
data class TapServerError(val status: Int, val error: String, val description: String) {
    val apiErr: ApiErr get() = ApiErr.from(error)
}

class TapNetworkException(val err: TapServerError) : Exception("${err.error}: ${err.description}")

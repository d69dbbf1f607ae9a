package com.taptap.sdk.login.impl.data.model

import com.taptap.sdk.login.AccessToken

/**
 * The client's answer: state echoes the request's, token is set on success, error on failure.
 */
data class LoginResponse(
    val state: String,
    val token: AccessToken?,
    val code: String,
    val error: String,
    val cancel: Boolean,
    val serverUri: String
)

/*
 * Builds one LoginRequest per login. Region and client id come from the options kept at SDK init,
 * state and code verifier are generated anew on each call, and the rest are fixed values. Scopes
 * become a set, so duplicates collapse.
 */
package com.taptap.sdk.login.impl.core

import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.login.TapFirstPartyLoginOptions
import com.taptap.sdk.login.impl.data.model.LoginRequest
import com.taptap.sdk.login.impl.data.model.LoginTypes
import com.taptap.sdk.login.impl.utils.CodeUtil
import java.util.UUID
import org.json.JSONObject

internal class LoginRequestBuilder {
    /**
     * options is lateinit, so calling this before TapTapSdk.init throws
     * UninitializedPropertyAccessException.
     */
    fun getRegionType(): Int = TapTapSdk.options.region

    /**
     * Each request gets its own state, which the response must echo, and its own code verifier.
     */
    fun buildLoginRequest(
        scopes: List<String>,
        loginType: LoginTypes,
        options: TapFirstPartyLoginOptions,
        sessionId: String,
        authOnly: Boolean
    ): LoginRequest = LoginRequest(
        sessionId = sessionId,
        loginType = loginType.value,
        scopes = scopes.toSet(),
        regionType = getRegionType(),
        clientId = TapTapSdk.options.clientId,
        state = UUID.randomUUID().toString(),
        versionCode = TapTapSdk.SDK_VERSION,
        info = null,
        trackInfo = JSONObject(mapOf("session_id" to sessionId)).toString(),
        loginVersion = LOGIN_VERSION,
        responseType = "token",
        redirectUri = REDIRECT_URI,
        codeVerifier = CodeUtil.generateCodeVerifier(),
        codeChallengeMethod = "S256",
        preApproved = false,
        authOnly = authOnly
    )

    companion object {
        private const val LOGIN_VERSION = "1"
        // Sent as redirectUri in every request, next to response type token and challenge method
        // S256.
        private const val REDIRECT_URI = "tapoauth://authorize"
    }
}

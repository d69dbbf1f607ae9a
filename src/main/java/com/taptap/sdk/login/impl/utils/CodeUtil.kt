package com.taptap.sdk.login.impl.utils

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * PKCE (RFC 7636): the verifier stays in the request, only its S256 challenge is sent.
 */
object CodeUtil {
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    fun generateCodeVerifier(): String = encoder.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) })

    fun getCodeChallenge(codeVerifier: String): String? =
        encoder.encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)))
}

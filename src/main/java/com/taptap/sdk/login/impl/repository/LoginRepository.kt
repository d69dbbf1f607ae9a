/*
 * Turns an access token into the account profile. loginByToken builds the profile URL from the
 * server property, signs a GET over that same URL with macAuthorization, runs the call on
 * Dispatchers.IO and maps the JSON answer to a PrivateTapSdkAccount. storedToken supplies the
 * token when the caller passes none.
 */
package com.taptap.sdk.login.impl.repository

import android.util.Base64
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.common.network.throwable.TapServerError
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.PrivateTapSdkAccount
import com.taptap.sdk.login.impl.core.AccountManager
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Talks to the account server, whose address is the system property taptap.login.server.
 */
internal class LoginRepository {
    private val client = OkHttpClient()

    /**
     * The profile for token, by default the stored account's. An error answer of the server
     * throws TapNetworkException; an unknown or revoked token gets invalid_grant.
     */
    suspend fun loginByToken(token: AccessToken? = storedToken()): PrivateTapSdkAccount = withContext(Dispatchers.IO) {
        val accessToken = token ?: throw TapTapException("No access token")
        // The property is read on every call, so a change applies to the next login; a malformed
        // address makes toHttpUrl throw.
        val url = (System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + PROFILE_PATH).toHttpUrl()
        val request = Request.Builder().url(url)
            .header("Authorization", macAuthorization(accessToken, url, "GET"))
            .build()
        client.newCall(request).execute().use { response ->
            val body = JSONObject(response.body?.string() ?: "")
            if (!response.isSuccessful) {
                throw TapNetworkException(
                    TapServerError(response.code, body.optString("error"), body.optString("error_description"))
                )
            }
            // openid is required, since getString throws when it is absent; name and avatar fall
            // back to an empty string.
            PrivateTapSdkAccount(
                body.getString("openid"), accessToken, body.optString("name"), body.optString("avatar")
            )
        }
    }

    /**
     * Prefers the SDK's own account copy and falls back to the signed-in account; gives null when
     * neither is stored. As a default argument it runs on the caller's thread, before the switch
     * to IO.
     */
    private fun storedToken(): AccessToken? = AccountManager.getInstance().let {
        it.getPrivateTapSdkAccount()?.accessToken ?: it.getAccount()?.accessToken
    }

    /**
     * MAC access authentication: ts, nonce, method, path, host and port, each on its own line,
     * signed with the token's mac_key.
     */
    private fun macAuthorization(token: AccessToken, url: HttpUrl, method: String): String {
        val ts = System.currentTimeMillis() / 1000
        val nonce = UUID.randomUUID().toString()
        val text = "$ts\n$nonce\n$method\n${url.encodedPath}\n${url.host}\n${url.port}\n\n"
        val hmac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(token.macKey.toByteArray(), "HmacSHA1")) }
        // NO_WRAP keeps the signature on one line, as a header value cannot contain line breaks.
        val mac = Base64.encodeToString(hmac.doFinal(text.toByteArray()), Base64.NO_WRAP)
        return "MAC id=\"${token.kid}\",ts=\"$ts\",nonce=\"$nonce\",mac=\"$mac\""
    }

    companion object {
        const val SERVER_PROPERTY = "taptap.login.server"
        private const val DEFAULT_SERVER = "http://localhost:8090"
        private const val PROFILE_PATH = "/account/profile"
    }
}

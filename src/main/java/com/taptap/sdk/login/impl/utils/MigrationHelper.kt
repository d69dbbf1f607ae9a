package com.taptap.sdk.login.impl.utils

import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import org.json.JSONObject

/**
 * Builds an account from the old version's stored token JSON (the AccessToken fields) and profile
 * JSON (openid, name, avatar). Unreadable JSON throws; a profile without openid gives null.
 */
object MigrationHelper {
    fun migrate(token: String, profile: String): TapTapAccount? {
        val accessToken = TapJson.json.decodeFromString(AccessToken.serializer(), token)
        val json = JSONObject(profile)
        val openId = json.optString("openid").ifEmpty { return null }
        return TapTapAccount(openId, accessToken, json.optString("name"), json.optString("avatar"))
    }
}

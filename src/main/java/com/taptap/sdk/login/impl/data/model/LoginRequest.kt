/*
 * Carries a request to the client app as one JSON string: writeToParcel encodes the whole object
 * with TapJson.json, and CREATOR decodes that string back, so both ends rely on the serializer
 * rather than on a field order in the Parcel.
 */
package com.taptap.sdk.login.impl.data.model

import android.os.Parcel
import android.os.Parcelable
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.api.SetAsStringSerializer
import kotlinx.serialization.Serializable

/**
 * One login or auth attempt as handed to the client app. It goes into a Parcel as its JSON.
 */
@Serializable
data class LoginRequest(
    val sessionId: String,
    val loginType: String,
    @Serializable(with = SetAsStringSerializer::class)
    val scopes: Set<String>,
    val regionType: Int,
    val clientId: String,
    val state: String,
    val versionCode: String,
    val info: String?,
    val trackInfo: String?,
    val loginVersion: String,
    val responseType: String,
    val redirectUri: String,
    val codeVerifier: String,
    val codeChallengeMethod: String,
    val preApproved: Boolean,
    // auth 只取令牌，不保存为当前账号
    val authOnly: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(TapJson.json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginRequest> {
            // A Parcel with no string here makes the !! throw NullPointerException, and JSON that
            // does not fit the fields makes decodeFromString throw.
            override fun createFromParcel(source: Parcel): LoginRequest =
                TapJson.json.decodeFromString(serializer(), source.readString()!!)

            override fun newArray(size: Int): Array<LoginRequest?> = arrayOfNulls(size)
        }
    }
}

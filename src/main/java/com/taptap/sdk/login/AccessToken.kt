/*
 * A token that kotlinx.serialization reads and writes under the names kid, mac_key and scope, with
 * scopes handled by SetAsStringSerializer. It is parcelled as one string holding that JSON, and
 * CREATOR decodes the string with the same TapJson settings, so both sides stay in step.
 */
package com.taptap.sdk.login

import android.os.Parcel
import android.os.Parcelable
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.api.SetAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A MAC token: kid identifies it, and requests are signed with macKey. It goes into a Parcel as
 * its JSON.
 */
@Serializable
data class AccessToken(
    @SerialName("kid")
    val kid: String,
    @SerialName("mac_key")
    val macKey: String,
    @SerialName("scope")
    @Serializable(with = SetAsStringSerializer::class)
    val scopes: Set<String>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(TapJson.json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccessToken> {
            // The !! throws if the parcel holds a null string at this position.
            override fun createFromParcel(source: Parcel): AccessToken =
                TapJson.json.decodeFromString(serializer(), source.readString()!!)

            override fun newArray(size: Int): Array<AccessToken?> = arrayOfNulls(size)
        }
    }
}

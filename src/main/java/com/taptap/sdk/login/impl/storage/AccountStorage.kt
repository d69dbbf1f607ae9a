package com.taptap.sdk.login.impl.storage

import com.taptap.sdk.login.PrivateTapSdkAccount
import com.taptap.sdk.login.TapTapAccount

/**
 * Where the signed-in account and the SDK's own copy of it are kept between runs.
 */
internal interface AccountStorage {
    fun initialize()

    fun saveAccount(account: TapTapAccount)

    fun getAccount(): TapTapAccount?

    fun savePrivateTapSdkAccount(account: PrivateTapSdkAccount)

    fun getPrivateTapSdkAccount(): PrivateTapSdkAccount?

    fun clearCache()
}

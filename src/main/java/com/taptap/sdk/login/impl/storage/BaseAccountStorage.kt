/*
 * Persists a public account and an internal account as JSON strings under two SharedPreferences
 * keys, decoding them on read and encoding them on save. An empty string stands for no account, so
 * reads return null without calling the decoder. Each save, and initialize for each stored
 * account, passes the account's openId to OpenLogService.login, and clearCache calls logout after
 * blanking both keys.
 */
package com.taptap.sdk.login.impl.storage

import android.content.SharedPreferences
import com.taptap.sdk.base.utils.prefs.SharedPreferenceDelegate
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.PrivateTapSdkAccount
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

internal class BaseAccountStorage(
    prefs: SharedPreferences,
) : AccountStorage {

    companion object {
        private const val KEY_ACCOUNT = "taptap_account"
        private const val KEY_ACCOUNT_INTERNAL = "taptap_account_internal"
    }

    init {
        ServiceManagerComponent
    }

    /**
     * Looked up lazily, so the service manager is first asked for it only when an account is
     * logged in, saved or cleared.
     */
    private val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * With the default of "", a missing key reads as empty, which the getters treat as no account.
     */
    private var accountJson by SharedPreferenceDelegate(prefs, KEY_ACCOUNT, "")
    private var accountInternalJson by SharedPreferenceDelegate(prefs, KEY_ACCOUNT_INTERNAL, "")

    /**
     * Keys are overwritten with "" rather than removed, which later reads treat as no account.
     */
    override fun clearCache() {
        accountJson = ""
        accountInternalJson = ""

        openLogService.logout()
    }

    override fun getAccount(): TapTapAccount? {
        // A malformed or incompatible stored string is logged and yields null, so a corrupt value
        // reads the same as having no account instead of throwing.
        return accountJson.takeIf { it.isNotEmpty() }?.let { string ->
            try {
                val format: StringFormat = TapJson.json
                format.decodeFromString(format.serializersModule.serializer<TapTapAccount?>(), string)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        }
    }

    override fun getPrivateTapSdkAccount(): PrivateTapSdkAccount? {
        return accountInternalJson.takeIf { it.isNotEmpty() }?.let { string ->
            try {
                val format: StringFormat = TapJson.json
                format.decodeFromString(format.serializersModule.serializer<PrivateTapSdkAccount?>(), string)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        }
    }

    /**
     * If both accounts are stored, login is called twice, public account first, and the two
     * openIds may differ.
     */
    override fun initialize() {
        val account = getAccount()
        if (account != null) {
            openLogService.login(account.openId)
        }
        val privateTapSdkAccount = getPrivateTapSdkAccount()
        if (privateTapSdkAccount != null) {
            openLogService.login(privateTapSdkAccount.openId)
        }
    }

    override fun saveAccount(account: TapTapAccount) {
        // If encoding throws, the previous stored JSON stays in place, but login below is still
        // called with the new account's openId.
        val json: String? = try {
            val format: StringFormat = TapJson.json
            format.encodeToString(format.serializersModule.serializer<TapTapAccount>(), account)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        json?.let {
            accountJson = it
        }
        openLogService.login(account.openId)
    }

    /**
     * Same steps as saveAccount, but writes the internal key.
     */
    override fun savePrivateTapSdkAccount(account: PrivateTapSdkAccount) {
        val json: String? = try {
            val format: StringFormat = TapJson.json
            format.encodeToString(format.serializersModule.serializer<PrivateTapSdkAccount>(), account)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        json?.let {
            accountInternalJson = it
        }
        openLogService.login(account.openId)
    }
}

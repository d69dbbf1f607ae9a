/*
 * Wraps another AccountStorage and moves a legacy token and profile pair into it through
 * MigrationHelper, either on initialize or the first time getAccount finds no account. Calls that
 * are not overridden go straight to the delegate. One shared instance is built from
 * TapTapKit.context, and the legacy keys sit in the same preferences file as the delegate's keys,
 * so clearCache can wipe both sets.
 */
package com.taptap.sdk.login.impl.storage

import android.content.Context
import android.content.SharedPreferences
import com.taptap.sdk.base.utils.prefs.SharedPreferenceDelegate
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.login.PrivateTapSdkAccount
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.impl.utils.MigrationHelper
import kotlin.jvm.JvmStatic

internal class MigrationAccountStorage private constructor(
    private val delegate: AccountStorage,
    prefs: SharedPreferences,
) : AccountStorage by delegate {

    // 已检查标志，避免每次 getAccount/initialize 都重复检查
    @Volatile
    private var migrationChecked = false

    /**
     * Migration is tried only when no account is stored. If an account exists, the flag stays
     * false, so a later empty read can still trigger a check.
     */
    override fun getAccount(): TapTapAccount? {
        var account = delegate.getAccount()

        // 首次检查且当前无账户时，尝试迁移旧数据
        if (account == null && !migrationChecked) {
            migrationChecked = true
            tryMigrateLegacyData()
            account = delegate.getAccount()
        }

        return account
    }

    /**
     * When the delegate is the BaseAccountStorage built in create, a migrated account is reported
     * to the log service by saveAccount itself, since delegate.initialize has already run.
     */
    override fun initialize() {
        delegate.initialize()

        // 初始化时尝试迁移旧数据
        if (!migrationChecked) {
            migrationChecked = true
            tryMigrateLegacyData()
        }
    }

    override fun clearCache() {
        delegate.clearCache()

        // 同时清理旧数据
        clearLegacyData()
    }


    private var legacyToken by SharedPreferenceDelegate(prefs, LEGACY_TOKEN_KEY, "")
    private var legacyProfile by SharedPreferenceDelegate(prefs, LEGACY_PROFILE_KEY, "")

    private fun clearLegacyData() {
        legacyToken = ""
        legacyProfile = ""
    }

    /**
     * Both legacy values must be non-empty. Exceptions from migrate or saveAccount are swallowed
     * by runCatching. Legacy data is cleared only when an account was saved, and the flag is
     * already set, so this instance does not retry.
     */
    private fun tryMigrateLegacyData() {
        if (legacyToken.isEmpty() || legacyProfile.isEmpty()) {
            return
        }
        runCatching {
            val migratedAccount = MigrationHelper.migrate(legacyToken, legacyProfile)
            if (migratedAccount != null) {
                delegate.saveAccount(migratedAccount)
                clearLegacyData()
            }
        }
    }

    companion object {
        // 旧版 SharedPreferences 的文件名和 key
        private const val SP_NAME = "taptap_sharepreference"
        private const val LEGACY_TOKEN_KEY = "token_data"
        private const val LEGACY_PROFILE_KEY = "profile"

        @Volatile
        private var INSTANCE: MigrationAccountStorage? = null

        @JvmStatic
        fun getInstance(): MigrationAccountStorage {
            // Double-checked locking on the volatile INSTANCE means create runs once even with
            // concurrent first calls.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: create(TapTapKit.context).also { INSTANCE = it }
            }
        }

        private fun create(context: Context): MigrationAccountStorage {
            // The legacy file also holds the delegate's keys.
            val prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            val delegate = BaseAccountStorage(prefs)
            return MigrationAccountStorage(delegate, prefs)
        }
    }

}

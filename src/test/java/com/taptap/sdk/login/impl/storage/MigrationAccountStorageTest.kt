/*
 * Shows that MigrationAccountStorage imports an account stored in the legacy shared-preferences
 * entries, empties the legacy token once the import is done, and removes the account and legacy
 * entries on clearCache. The legacy token and profile are written before restart and getInstance.
 * After the first clearCache they are written again, and getAccount on the same instance must then
 * return null.
 */
package com.taptap.sdk.login.impl.storage

import android.app.Application
import android.content.Context
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.restart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationAccountStorageTest {
    /**
     * Serialized with AccessToken's own serializer into token_data, then expected back whole as
     * the migrated account's accessToken.
     */
    private val token = AccessToken("kid-1", "key-1", setOf("public_profile"))

    @Test
    fun legacyAccountIsMigratedOnceAndWipedOnLogout() {
        val app = RuntimeEnvironment.getApplication()
        // The storage works from the kit context, so it must be this application, whose
        // preferences the test writes.
        TapTapKit.context = app
        val prefs = app.getSharedPreferences("taptap_sharepreference", Context.MODE_PRIVATE)
        // commit writes synchronously, so both legacy entries are stored before the storage is
        // created and reads them.
        fun writeLegacy() = prefs.edit()
            .putString("token_data", TapJson.json.encodeToString(AccessToken.serializer(), token))
            .putString("profile", """{"openid":"legacy-1","name":"Old","avatar":"a.png"}""")
            .commit()
        writeLegacy()
        restart()
        val storage = MigrationAccountStorage.getInstance()

        val account = storage.getAccount()!!
        // The openid, name and avatar come from the legacy profile JSON, and the token from
        // token_data.
        assertEquals(listOf("legacy-1", "Old", "a.png", token), listOf(account.openId, account.name, account.avatar, account.accessToken))
        // The check holds whether the migration removed the legacy token key or emptied it.
        assertEquals("", prefs.getString("token_data", ""))

        storage.clearCache()
        assertNull(storage.getAccount())
        // 同一实例只检查一次旧数据
        writeLegacy()
        assertNull(storage.getAccount())
        storage.clearCache()
        // The second clearCache also removes the rewritten legacy profile, even though this
        // instance never imported it.
        assertEquals("", prefs.getString("profile", ""))
    }
}

package com.taptap.sdk.login

import android.os.Looper
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.impl.core.AccountManager
import com.taptap.sdk.login.impl.storage.MigrationAccountStorage
import com.taptap.stub.LoginServer
import org.robolectric.Shadows.shadowOf

/** Drops the process-wide account singletons, as a restart of the app does. */
internal fun restart() {
    for ((owner, field) in listOf(AccountManager::class.java to "instance", MigrationAccountStorage::class.java to "INSTANCE")) {
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}

internal fun issueToken(profile: LoginServer.Profile): AccessToken =
    TapJson.json.decodeFromString(AccessToken.serializer(), LoginServer.issue(profile, listOf("public_profile")))

/** Runs the main looper until done() holds, while background work goes on. */
internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

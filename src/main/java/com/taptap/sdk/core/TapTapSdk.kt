package com.taptap.sdk.core

import android.content.Context
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.login.impl.core.AccountManager
import com.taptap.sdk.login.impl.repository.LoginRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object TapTapSdk {
    const val SDK_VERSION = "1.0.0"

    internal lateinit var options: TapTapSdkOptions
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Keeps the application context and the options, then loads the stored account and refreshes
     * it in the background.
     */
    @JvmStatic
    fun init(context: Context, options: TapTapSdkOptions) {
        TapTapKit.context = context.applicationContext
        this.options = options
        AccountManager.configure(
            AccountManager.Builder(scope).applyRepository(LoginRepository())
        ).initialize()
    }
}

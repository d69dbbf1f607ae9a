/*
 * loginWithScopes passes the activity, the scopes as a list, default first-party options and the
 * callback to one shared LoginCoordinator. That coordinator is built on first use with its own
 * state, request, tracking and response parts, plus a scope whose coroutines run on the main
 * thread.
 */
package com.taptap.sdk.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.login.impl.LoginTracker
import com.taptap.sdk.login.impl.core.LoginCoordinator
import com.taptap.sdk.login.impl.core.LoginRequestBuilder
import com.taptap.sdk.login.impl.core.LoginResponseHandler
import com.taptap.sdk.login.impl.repository.LoginRepository
import com.taptap.sdk.login.impl.statemachine.state.LoginStateManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object TapTapLogin {
    /**
     * Responses are handled on the main thread, so callbacks reach the game there.
     */
    private object MainThread : CoroutineDispatcher() {
        private val handler = Handler(Looper.getMainLooper())

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            // Every block is posted, even from the main thread, so it runs on a later turn of the
            // main looper rather than at once.
            handler.post(block)
        }
    }

    /**
     * lazy is synchronized by default, so concurrent first calls still build only one coordinator.
     */
    internal val coordinator: LoginCoordinator by lazy {
        LoginCoordinator(
            LoginStateManager(),
            LoginRequestBuilder(),
            LoginTracker(),
            LoginResponseHandler(LoginRepository()),
            CoroutineScope(SupervisorJob() + MainThread)
        )
    }

    /**
     * Needs TapTapSdk.init first. The result comes to callback once the client app answers.
     */
    @JvmStatic
    fun loginWithScopes(
        activity: Activity,
        scopes: Array<String>,
        callback: TapTapCallback<TapTapAccount>
    ) {
        coordinator.login(activity, scopes.toList(), TapFirstPartyLoginOptions.Builder().build(), callback)
    }
}

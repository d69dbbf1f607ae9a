/*
 * Models the login flow as a closed set of states that all expose the same four nullable
 * properties: request, callback, code and sessionId. Idle and LoggedOut are singletons with no
 * request or session. The two in-progress states carry a request, a session id and a callback
 * typed to their result. Success, Failed, Cancelled and LoggedOut each fix their own numeric code.
 * HandlingResponse wraps another state and forwards its request, callback and sessionId, and the
 * is* helpers see through one such wrapper.
 */
package com.taptap.sdk.login.impl.statemachine.state

import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.impl.data.model.LoginRequest

sealed class LoginState {
    abstract val request: LoginRequest?
    abstract val callback: TapTapCallback<out Any>?
    abstract val code: Int?
    abstract val sessionId: String?

    object Idle : LoginState() {
        override val request: LoginRequest? = null
        override val callback: TapTapCallback<out Any>? = null
        override val code: Int? = null
        override val sessionId: String? = null
    }

    data class LoginInProgress(
        override val request: LoginRequest,
        override val sessionId: String,
        override val callback: TapTapCallback<TapTapAccount>
    ) : LoginState() {
        /**
         * Starts null, and the private setter limits writes to this class, so an in-progress state
         * reports no code.
         */
        override var code: Int? = null
            private set
    }

    data class AuthInProgress(
        override val request: LoginRequest,
        override val sessionId: String,
        override val callback: TapTapCallback<AccessToken>
    ) : LoginState() {
        override var code: Int? = null
            private set
    }

    /**
     * Only the constructor parameters take part in equals and hashCode, so two Success values with
     * the same sessionId and request are equal whatever their callback.
     */
    data class Success(
        override val sessionId: String,
        override val request: LoginRequest
    ) : LoginState() {
        /**
         * Starts null, and only code inside this class can assign it.
         */
        override var callback: TapTapCallback<out Any>? = null
            private set
        /**
         * Codes 200001 to 200004 identify Success, Failed, Cancelled and LoggedOut in turn.
         */
        override val code: Int = 200001
    }

    data class Failed(
        override val sessionId: String?,
        override val request: LoginRequest?,
        val exception: TapTapException
    ) : LoginState() {
        override var callback: TapTapCallback<out Any>? = null
            private set
        override val code: Int = 200002
    }

    data class Cancelled(
        override val sessionId: String?,
        override val request: LoginRequest?
    ) : LoginState() {
        override var callback: TapTapCallback<out Any>? = null
            private set
        override val code: Int = 200003
    }

    object LoggedOut : LoginState() {
        override val request: LoginRequest? = null
        override val callback: TapTapCallback<out Any>? = null
        override val sessionId: String? = null
        override val code: Int = 200004
    }

    /**
     * Forwards request, callback and sessionId to the wrapped state, so the wrapped state's data
     * stays readable while a response is being processed.
     */
    data class HandlingResponse(val delegate: LoginState) : LoginState() {
        override val request: LoginRequest? get() = delegate.request
        override val callback: TapTapCallback<out Any>? get() = delegate.callback
        /**
         * The code is not forwarded: HandlingResponse(Success) reports null here, not 200001.
         */
        override var code: Int? = null
            private set
        override val sessionId: String? get() = delegate.sessionId
    }

    val isIdle: Boolean get() = this is Idle
    /**
     * Looks through only one wrapper, so HandlingResponse(HandlingResponse(LoginInProgress)) gives
     * false.
     */
    val isLogin: Boolean get() = this is LoginInProgress || (this is HandlingResponse && this.delegate is LoginInProgress)
    val isAuth: Boolean get() = this is AuthInProgress || (this is HandlingResponse && this.delegate is AuthInProgress)
}

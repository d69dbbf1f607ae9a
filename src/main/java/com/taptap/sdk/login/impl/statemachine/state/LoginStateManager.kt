/*
 * Keeps the current LoginState in a StateFlow that starts at Idle and exposes it read-only to
 * observers. Callers check that no request is in flight, then move through the flow with
 * transition methods that each replace the value outright. Failed and Cancelled copy the sessionId
 * from the state they replace, while Success takes it from the request.
 */
package com.taptap.sdk.login.impl.statemachine.state

import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.impl.data.model.LoginRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LoginStateManager {

    private val _stateFlow = MutableStateFlow<LoginState>(LoginState.Idle)

    val stateFlow: StateFlow<LoginState> = _stateFlow.asStateFlow()

    val currentState: LoginState get() = _stateFlow.value

    @Throws(TapTapException::class)
    fun checkNoRequestInProgress() {
        val currentState = this.currentState
        // Any HandlingResponse counts as in progress, whatever it wraps, so a new request stays
        // blocked until another transition replaces the wrapper.
        val isInProgress =
            currentState is LoginState.LoginInProgress || currentState is LoginState.AuthInProgress || currentState is LoginState.HandlingResponse

        if (isInProgress) {
            throw TapTapException("Another login request is in progress")
        }
    }

    fun transitionToHandlingResponse() {
        // Wraps whatever is current, so calling this twice nests the wrappers, and isLogin and
        // isAuth then return false.
        _stateFlow.value = LoginState.HandlingResponse(currentState)
    }

    fun transitionToLoginInProgress(newState: LoginState.LoginInProgress) {
        _stateFlow.value = newState
    }

    fun transitionToAuthInProgress(newState: LoginState.AuthInProgress) {
        _stateFlow.value = newState
    }

    fun transitionToFailed(
        request: LoginRequest?,
        exception: TapTapException
    ) {
        // The sessionId is read before the value is replaced, so failing from Idle or LoggedOut
        // gives a null sessionId.
        _stateFlow.value = LoginState.Failed(
            sessionId = currentState.sessionId,
            request,
            exception
        )
    }

    fun transitionToCancelled(request: LoginRequest?) {
        _stateFlow.value = LoginState.Cancelled(currentState.sessionId, request)
    }

    fun transitionToLoggedOut() {
        _stateFlow.value = LoginState.LoggedOut
    }

    fun transitionToSuccess(request: LoginRequest) {
        _stateFlow.value = LoginState.Success(request.sessionId, request = request)
    }
}

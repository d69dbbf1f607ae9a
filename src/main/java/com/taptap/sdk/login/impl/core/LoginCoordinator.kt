/*
 * Drives a login or an authorization through the login activity and routes the result back to the
 * caller's callback, with the state manager as the single record of which request is active. login
 * and auth reject a second request while one is active, build a request, move the state to
 * LoginInProgress or AuthInProgress and start the activity. The activity later reports through
 * handleLoginResponse, which enters HandlingResponse and, in a coroutine, ends in handleSuccess,
 * notifyCancel or notifyFail. Each of these reads the current state, or the delegate kept by
 * HandlingResponse, to find the callback, then moves the state to its final value.
 */
package com.taptap.sdk.login.impl.core

import android.app.Activity
import android.content.Context
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapFirstPartyLoginOptions
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.impl.LoginTracker
import com.taptap.sdk.login.impl.data.model.Actions
import com.taptap.sdk.login.impl.data.model.LoginRequest
import com.taptap.sdk.login.impl.data.model.LoginResponse
import com.taptap.sdk.login.impl.data.model.LoginTypes
import com.taptap.sdk.login.impl.statemachine.state.LoginState
import com.taptap.sdk.login.impl.statemachine.state.LoginStateManager
import com.taptap.sdk.login.impl.ui.activity.TapTapLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginCoordinator(
    val stateManager: LoginStateManager,
    private val requestBuilder: LoginRequestBuilder,
    private val tracker: LoginTracker,
    private val responseHandler: LoginResponseHandler,
    val coroutineScope: CoroutineScope
) {
    /**
     * Delivers success only when the state is HandlingResponse and chooses the payload by the
     * delegate. A login callback gets the account and the success is tracked; an auth callback
     * gets only the SDK token. The state moves to success even when no callback matched.
     */
    private fun handleSuccess(
        request: LoginRequest,
        account: TapTapAccount,
        sdkToken: AccessToken
    ) {
        val state = stateManager.currentState
        if (state is LoginState.HandlingResponse) {
            val delegate = state.delegate
            when (delegate) {
                is LoginState.LoginInProgress -> {
                    tracker.trackSuccess(
                        "loginWithScopes",
                        request.sessionId,
                        mapOf(
                            "login_type" to request.loginType
                        )
                    )
                    delegate.callback.onSuccess(account)
                }
                is LoginState.AuthInProgress -> {
                    delegate.callback.onSuccess(sdkToken)
                }
                else -> {}
            }
        }
        stateManager.transitionToSuccess(request)
    }

    fun handleLoginResponse(
        context: Context,
        request: LoginRequest?,
        response: LoginResponse?
    ) {
        // A missing request or response fails at once without entering HandlingResponse, so
        // notifyFail finds the callback in the in-progress state directly.
        if (request == null || response == null) {
            notifyFail(request, TapTapException("Fail to login"))
            return
        }

        // Entering HandlingResponse before the coroutine starts makes onActivityDestroy skip its
        // cancel while the response is still being processed.
        stateManager.transitionToHandlingResponse()

        coroutineScope.launch {
            try {
                // handleResponse suspends; each outcome, including a thrown error, ends in the
                // success, cancel or fail path.
                val result = responseHandler.handleResponse(context, request, response)
                when (result) {
                    is LoginResponseHandler.Result.Success -> {
                        handleSuccess(request, result.account, result.sdkToken)
                    }
                    is LoginResponseHandler.Result.Cancelled -> {
                        notifyCancel(request)
                    }
                    is LoginResponseHandler.Result.Failed -> {
                        notifyFail(request, result.exception)
                    }
                }
            } catch (throwable: Throwable) {
                // A throwable with no message becomes an exception with an empty message.
                notifyFail(request, TapTapException(throwable.message ?: ""))
            }
        }
    }

    /**
     * Derives the type the same way login and auth do, from the activity and the actions for the
     * request builder's region type.
     */
    fun getLoginType(activity: Activity): LoginTypes =
        LoginTypes.from(activity, Actions.from(requestBuilder.getRegionType()))

    /**
     * Finds the callback either in the in-progress state itself or in the delegate held by
     * HandlingResponse. Only login requests are tracked, with status -1 and an empty login type
     * when the request is null. In any other state no callback runs, but the state still moves to
     * failed.
     */
    fun notifyFail(request: LoginRequest?, exception: TapTapException) {
        val state = stateManager.currentState
        
        // Handle direct states
        when (state) {
            is LoginState.LoginInProgress -> {
                tracker.trackFail(
                    func = "loginWithScopes",
                    sessionId = state.sessionId,
                    params = mapOf(
                        "login_type" to (request?.loginType
                            ?: "")
                    ),
                    status = -1,
                    message = exception.message
                )
                state.callback.onFail(exception)
            }
            is LoginState.AuthInProgress -> {
                state.callback.onFail(exception)
            }
            is LoginState.HandlingResponse -> {
                // Check the delegate that was in progress
                when (val delegate = state.delegate) {
                    is LoginState.LoginInProgress -> {
                        tracker.trackFail(
                            func = "loginWithScopes",
                            sessionId = delegate.sessionId,
                            params = mapOf(
                                "login_type" to (request?.loginType
                                    ?: "")
                            ),
                            status = -1,
                            message = exception.message
                        )
                        delegate.callback.onFail(exception)
                    }
                    is LoginState.AuthInProgress -> {
                        delegate.callback.onFail(exception)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
        
        stateManager.transitionToFailed(request, exception)
    }

    /**
     * Looks up the callback the same way as notifyFail and tracks only login requests, then moves
     * the state to cancelled whatever it was before.
     */
    fun notifyCancel(request: LoginRequest?) {
        val state = stateManager.currentState
        
        // Handle direct states
        when (state) {
            is LoginState.LoginInProgress -> {
                tracker.trackCancel(
                    func = "loginWithScopes",
                    sessionId = state.sessionId,
                    params = mapOf(
                        "login_type" to (request?.loginType
                            ?: "")
                    )
                )
                state.callback.onCancel()
            }
            is LoginState.AuthInProgress -> {
                state.callback.onCancel()
            }
            is LoginState.HandlingResponse -> {
                // Check the delegate that was in progress
                when (val delegate = state.delegate) {
                    is LoginState.LoginInProgress -> {
                        tracker.trackCancel(
                            func = "loginWithScopes",
                            sessionId = delegate.sessionId,
                            params = mapOf(
                                "login_type" to (request?.loginType
                                    ?: "")
                            )
                        )
                        delegate.callback.onCancel()
                    }
                    is LoginState.AuthInProgress -> {
                        delegate.callback.onCancel()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
        
        stateManager.transitionToCancelled(request)
    }

    /**
     * Closing the activity counts as a cancel unless a response is already being handled, because
     * that path reports its own outcome.
     */
    fun onActivityDestroy(request: LoginRequest?) {
        val state = stateManager.currentState
        // Only trigger cancel if we're not currently handling a response
        if (state !is LoginState.HandlingResponse) {
            notifyCancel(request)
        }
    }

    fun login(
        activity: Activity,
        scopes: List<String>,
        options: TapFirstPartyLoginOptions,
        callback: TapTapCallback<TapTapAccount>,
    ) {
        // The type is worked out before the scope check because the empty-scope failure is tracked
        // with it.
        val loginType = LoginTypes.from(
            activity,
            Actions.from(requestBuilder.getRegionType())
        )
        
        // Generate session ID first, then create request with it
        val sessionId = generateSessionId()
        
        // Empty scopes fail before the in-progress check, so the state is left untouched and the
        // error goes straight to the callback.
        if (scopes.isEmpty()) {
            tracker.trackFail(
                func = "loginWithScopes",
                sessionId = sessionId,
                params = mapOf(
                    "login_type" to loginType.value
                ),
                status = -1,
                message = "Scope is empty"
            )
            callback.onFail(TapTapException("Scope cannot be empty"))
            return
        }
        
        // Check if a login request is already in progress using stateManager
        try {
            stateManager.checkNoRequestInProgress()
        } catch (e: TapTapException) {
            // The rejection goes only to the new caller; the request already in progress keeps its
            // state and its callback.
            callback.onFail(e)
            return
        }
        
        // The start of the call is tracked only after both checks pass.
        tracker.trackFuncStart(
            "loginWithScopes",
            sessionId
        )
        
        val request = requestBuilder.buildLoginRequest(
            scopes.toList(),
            loginType,
            options,
            sessionId,
            authOnly = false
        )
        
        // Transition to LoginInProgress state
        val inProgress = LoginState.LoginInProgress(
            request = request,
            sessionId = sessionId,
            callback = callback
        )
        // The state must hold the callback before the activity starts, because the response,
        // cancel and destroy paths look it up there.
        stateManager.transitionToLoginInProgress(inProgress)
        
        // Scopes are tracked comma-joined, so the list public_profile, user_friends is recorded as
        // the single value public_profile,user_friends.
        LoginTracker.trackLoginStart(
            "loginWithScopes",
            sessionId,
            mapOf(
                "login_type" to request.loginType,
                "scopes" to request.scopes.joinToString(",")
            )
        )
        
        TapTapLoginActivity.startLoginActivity(activity, request)
    }

    /**
     * Follows the same flow as login but yields only an access token. There is no empty-scope
     * check and no start tracking, and failures are not tracked because notifyFail tracks only
     * login states. The request uses default first-party options and sets authOnly.
     */
    fun auth(
        activity: Activity,
        scopes: List<String>,
        callback: TapTapCallback<AccessToken>
    ) {
        val loginType = LoginTypes.from(
            activity,
            Actions.from(requestBuilder.getRegionType())
        )
        
        // Generate session ID first, then create request with it
        val sessionId = generateSessionId()
        
        // Check if a login request is already in progress using stateManager
        try {
            stateManager.checkNoRequestInProgress()
        } catch (e: TapTapException) {
            callback.onFail(e)
            return
        }
        
        val request = requestBuilder.buildLoginRequest(
            scopes,
            loginType,
            TapFirstPartyLoginOptions.Builder().build(),
            sessionId,
            authOnly = true
        )
        
        // Transition to AuthInProgress state
        val inProgress = LoginState.AuthInProgress(
            request = request,
            sessionId = sessionId,
            callback = callback
        )
        // As in login, the state carries the callback before the activity starts, so the later
        // result can reach it.
        stateManager.transitionToAuthInProgress(inProgress)
        
        TapTapLoginActivity.startLoginActivity(activity, request)
    }
}

package com.taptap.sdk.login.impl.core

import android.content.Context
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.impl.data.model.LoginRequest
import com.taptap.sdk.login.impl.data.model.LoginResponse
import com.taptap.sdk.login.impl.repository.LoginRepository

internal class LoginResponseHandler(private val repository: LoginRepository) {
    sealed class Result {
        data class Success(val account: TapTapAccount, val sdkToken: AccessToken) : Result()
        object Cancelled : Result()
        data class Failed(val exception: TapTapException) : Result()
    }

    /**
     * A token whose response echoes the request's state is turned into the account by the server;
     * a login (not an auth) then saves it. Errors of the server call are thrown.
     */
    suspend fun handleResponse(context: Context, request: LoginRequest, response: LoginResponse): Result {
        if (response.cancel) return Result.Cancelled
        if (response.error.isNotEmpty()) return Result.Failed(TapTapException(response.error))
        if (response.state != request.state) return Result.Failed(TapTapException("State mismatch"))
        val token = response.token ?: return Result.Failed(TapTapException("No token in response"))
        val privateAccount = repository.loginByToken(token)
        val account = privateAccount.convertAsTapTapAccount()
        if (!request.authOnly) {
            AccountManager.getInstance().saveAccount(account)
            AccountManager.getInstance().savePrivateTapSdkAccount(privateAccount)
        }
        return Result.Success(account, token)
    }
}

package com.taptap.sdk.login.impl.ui.fragment

import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.impl.data.model.LoginRequest
import com.taptap.sdk.login.impl.data.model.LoginResponse

/**
 * How ClientLoginFragment reports the client app's answer to its host.
 */
interface TapFragmentLoginCallback {
    fun onSuccess(request: LoginRequest?, response: LoginResponse?)

    fun onFail(exception: TapTapException)

    fun onCancel(request: LoginRequest?)
}

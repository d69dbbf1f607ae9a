/*
 * Runs one client login in its own activity. onCreate takes the LoginRequest from the intent and
 * adds ClientLoginFragment, and the client's result is passed on to that fragment. The fragment
 * reports back through the TapFragmentLoginCallback methods, each of which hands the outcome to
 * TapTapLogin.coordinator and finishes.
 */
package com.taptap.sdk.login.impl.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.login.impl.data.model.LoginRequest
import com.taptap.sdk.login.impl.data.model.LoginResponse
import com.taptap.sdk.login.impl.ui.fragment.ClientLoginFragment
import com.taptap.sdk.login.impl.ui.fragment.TapFragmentLoginCallback

/**
 * Hosts ClientLoginFragment for one request and hands its outcome to the login coordinator, then
 * finishes. Being destroyed before an answer counts as a cancel.
 */
class TapTapLoginActivity : Activity(), TapFragmentLoginCallback {
    private var request: LoginRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read again on every create, recreation included, because the intent keeps the extra.
        request = intent.getParcelableExtra(KEY_REQUEST)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would give two of them.
        if (savedInstanceState == null) {
            request?.let {
                fragmentManager.beginTransaction()
                    .add(android.R.id.content, ClientLoginFragment.newInstance(it, this), FRAGMENT_TAG)
                    .commit()
            }
        }
    }

    /**
     * The fragment starts the client through this activity, so the answer arrives here first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Looked up by tag because a restored fragment is a new instance.
        fragmentManager.findFragmentByTag(FRAGMENT_TAG)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(request: LoginRequest?, response: LoginResponse?) {
        TapTapLogin.coordinator.handleLoginResponse(applicationContext, request, response)
        finish()
    }

    override fun onFail(exception: TapTapException) {
        // The failure carries no request, so the one read from the intent is reported.
        TapTapLogin.coordinator.notifyFail(request, exception)
        finish()
    }

    override fun onCancel(request: LoginRequest?) {
        TapTapLogin.coordinator.notifyCancel(request)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also runs after the finish in each callback above, so the coordinator hears of the
        // request here after every outcome as well.
        TapTapLogin.coordinator.onActivityDestroy(request)
    }

    companion object {
        private const val KEY_REQUEST = "com_taptap_sdk_login_request"
        private const val FRAGMENT_TAG = "ClientLoginFragment"

        fun startLoginActivity(activity: Activity, request: LoginRequest) {
            activity.startActivity(Intent(activity, TapTapLoginActivity::class.java).putExtra(KEY_REQUEST, request))
        }
    }
}

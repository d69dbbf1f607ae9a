/*
 * Drives a client-side login: it turns a LoginRequest into an extras Bundle, starts an activity
 * through an implicit Intent whose action depends on the request's region, and maps that
 * activity's result onto the callback. newInstance puts the request in the fragment arguments and
 * the callback in a field. onViewCreated reads the request back and launches the login only on a
 * fresh creation. onActivityResult rebuilds a LoginResponse and AccessToken from the returned
 * Bundle, and onSaveInstanceState keeps the request across recreation.
 */
package com.taptap.sdk.login.impl.ui.fragment

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.R
import com.taptap.sdk.login.impl.data.model.Actions
import com.taptap.sdk.login.impl.data.model.LoginRequest
import com.taptap.sdk.login.impl.data.model.LoginResponse
import com.taptap.sdk.login.impl.utils.CodeUtil
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

class ClientLoginFragment : Fragment() {
    private var callback: TapFragmentLoginCallback? = null
    private var request: LoginRequest? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            when (resultCode) {
                // A RESULT_OK without a response Bundle extra is reported as a failure. Otherwise
                // onSuccess receives the converted response, which is null when the Bundle has no
                // state string.
                Activity.RESULT_OK -> data?.getBundleExtra(KEY_RESPONSE)
                    ?.let { callback?.onSuccess(request, convertAsResponse(it)) } ?: callback?.onFail(
                    TapTapException("Fail to login")
                )
                // Any result code other than OK or CANCELED goes to the else branch and is treated
                // as a failure.
                Activity.RESULT_CANCELED -> callback?.onCancel(request)
                else -> callback?.onFail(TapTapException("Fail to login"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is read here and again in onViewCreated, which also falls back to the saved
        // state.
        request = arguments?.getParcelable("com_taptap_sdk_login_request")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activty_tap_login, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        request?.let {
            outState.putParcelable("com_taptap_sdk_login_request", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        request = arguments
                .getParcelable<LoginRequest>("com_taptap_sdk_login_request")
                ?: savedInstanceState?.getParcelable<LoginRequest>("com_taptap_sdk_login_request")

        // On restore the login activity was already started, so launching it again would open a
        // second login screen.
        if (savedInstanceState != null) {
            return
        }

        // Start ActivityForResult
        request?.let { request ->
            val actions = Actions.from(request.regionType)
            val intent = Intent(actions.action).also {
                it.putExtra(REQ_KEY_REQUEST, convertAsBundle(request))
            }
            // The launch goes through the host activity with REQUEST_CODE, the same code
            // onActivityResult checks for.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * The result is the Bundle sent to the login activity under REQ_KEY_REQUEST. Each LoginRequest
     * field is stored under its own key. Scopes become a String array. Only the challenge derived
     * from codeVerifier is sent; the verifier itself never goes into the Bundle.
     */
    private fun convertAsBundle(loginRequest: LoginRequest): Bundle {
        return Bundle().apply {
            putString("com.taptap.sdk.request.client_id", loginRequest.clientId)
            putString("com.taptap.sdk.request.state", loginRequest.state)
            putStringArray("com.taptap.sdk.request.permissions", loginRequest.scopes.toTypedArray())
            putString("com.taptap.sdk.request.sdk_version", loginRequest.versionCode)
            putString("com.taptap.sdk.request.info", loginRequest.info)
            putString("com.taptap.sdk.request.track_info", loginRequest.trackInfo)
            putString("com.taptap.sdk.request.extra", encodeExtra(loginRequest))
            putString("com.taptap.sdk.request.login_version", loginRequest.loginVersion)
            putString("com.taptap.sdk.request.response_type", loginRequest.responseType)
            putString("com.taptap.sdk.request.redirect_uri", loginRequest.redirectUri)
            putString("com.taptap.sdk.request.code_challenge", CodeUtil.getCodeChallenge(loginRequest.codeVerifier))
            putString("com.taptap.sdk.request.code_challenge_method", loginRequest.codeChallengeMethod)
        }
    }


    /**
     * For example, preApproved true encodes to {"preapproved":1} and false to {"preapproved":0}.
     * If serialization throws, the error is logged and the extra value is null.
     */
    private fun encodeExtra(request: LoginRequest): String? {
        val extraMap = mapOf(
            "preapproved" to if (request.preApproved) 1 else 0
        )
        return try {
            val json: StringFormat = TapJson.json
            json.encodeToString(json.serializersModule.serializer<Map<String, Int>>(), extraMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
    }

    /**
     * A response must carry a state string, or null is returned. Missing code, error and
     * server_uri values become empty strings, and cancel defaults to false.
     */
    private fun convertAsResponse(bundle: Bundle): LoginResponse? {
        val state = bundle.getString("com.taptap.sdk.response.state") ?: return null
        return LoginResponse(
            state,
            convertAsAccessToken(bundle),
            bundle.getString("com.taptap.sdk.response.code") ?: "",
            bundle.getString("com.taptap.sdk.response.error") ?: "",
            bundle.getBoolean("com.taptap.sdk.response.cancel", false),
            bundle.getString("com.taptap.sdk.response.server_uri") ?: ""
        )
    }

    private fun convertAsAccessToken(bundle: Bundle): AccessToken? {
        // If the token string key is absent, the whole result is null and the parcelable token is
        // never consulted. An empty string skips JSON parsing and goes straight to the fallback.
        return bundle.getString("com.taptap.sdk.response.token")?.let { strToken ->
            var token: AccessToken? = null
            if (strToken.isNotEmpty()) {
                token = try {
                    val json: StringFormat = TapJson.json
                    json.decodeFromString(json.serializersModule.serializer<AccessToken>(), strToken)
                } catch (e: Exception) {
                    TapLogger.loge("TapJson", throwable = e)
                    null
                }
            }
            // Fall back to the parcelable token when the JSON one is missing or unreadable.
            token ?: bundle.getParcelable<AccessToken>("com.taptap.sdk.response.token.parcel")
        }
    }

    companion object {
        /**
         * Used both to start the login activity and to recognise its result.
         */
        private const val REQUEST_CODE = 10
        private const val REQ_KEY_REQUEST = "com.taptap.sdk.request"
        private const val KEY_RESPONSE = "com.taptap.sdk.response"
        /**
         * The callback exists only in this field and is not written to the arguments, so a
         * fragment recreated by the system has no callback.
         */
        fun newInstance(
            request: LoginRequest,
            callback: TapFragmentLoginCallback?
        ): ClientLoginFragment {
            return ClientLoginFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("com_taptap_sdk_login_request", request)
                }
                it.callback = callback
            }
        }
    }
}

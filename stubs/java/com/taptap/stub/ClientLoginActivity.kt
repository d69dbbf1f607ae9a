/*
 * Stand-in for the client app's login screen, which answers the SDK's login intent
 * (com.taptap.sdk.action.LOGIN, declared in the manifest). It shows an authorize button for the
 * user signed in to the app; on a click it has the server stand-in issue a token for the requested
 * permissions and returns it with the request's state in the response bundle. Backing out returns
 * RESULT_CANCELED.
 */
package com.taptap.stub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import java.util.UUID

class ClientLoginActivity : Activity() {
    companion object {
        // 客户端当前登录的用户
        val signedIn = LoginServer.Profile(UUID.randomUUID().toString(), "Client User", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = intent.getBundleExtra("com.taptap.sdk.request") ?: Bundle()
        setContentView(Button(this).apply {
            id = android.R.id.button1
            text = "Authorize"
            setOnClickListener { authorize(request) }
        })
    }

    private fun authorize(request: Bundle) {
        val scopes = request.getStringArray("com.taptap.sdk.request.permissions")?.toList() ?: emptyList()
        val response = Bundle().apply {
            putString("com.taptap.sdk.response.state", request.getString("com.taptap.sdk.request.state"))
            putString("com.taptap.sdk.response.token", LoginServer.issue(signedIn, scopes))
        }
        setResult(RESULT_OK, Intent().putExtra("com.taptap.sdk.response", response))
        finish()
    }
}

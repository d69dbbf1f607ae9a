/*
 * Checks SDK login against a local login server and a client activity that takes the part of the
 * app the login screen hands off to. Each test starts the server, drops the account singletons,
 * sets the coordinator to logged out and inits the SDK on a host activity. Every Recorder also
 * writes into one shared result list. runLoginScreen drives the handoff: it builds the login
 * screen from the host's started intent, opens the client from the screen's request, returns the
 * client's result and checks that the screen finishes.
 */
package com.taptap.sdk.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.impl.core.AccountManager
import com.taptap.sdk.login.impl.repository.LoginRepository
import com.taptap.sdk.login.impl.ui.activity.TapTapLoginActivity
import com.taptap.stub.ClientLoginActivity
import com.taptap.stub.LoginServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TapTapLoginTest {
    /**
     * Shared by all Recorders of one test, so a test can check the order of outcomes across
     * several callbacks.
     */
    private val results = mutableListOf<Any>()
    private lateinit var host: Activity

    private inner class Recorder<T> : TapTapCallback<T> {
        /**
         * Outcomes of this one callback only, so a test can pick the first login's result out of
         * the shared list.
         */
        val own = mutableListOf<Any>()
        override fun onSuccess(result: T) { record(result as Any) }
        override fun onFail(exception: TapTapException) { record("fail: ${exception.message}") }
        override fun onCancel() { record("cancel") }
        private fun record(r: Any) { own.add(r); results.add(r) }
    }

    @Before
    fun setUp() {
        System.setProperty(LoginRepository.SERVER_PROPERTY, LoginServer.start())
        restart()
        // restart() drops only the two account singletons, so the coordinator's state is reset
        // separately here.
        TapTapLogin.coordinator.stateManager.transitionToLoggedOut()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TapTapSdk.init(host, TapTapSdkOptions("client-1", "client-token", 0))
    }

    /** Runs the login screen the SDK started and the client app it opens; answer acts on the client. */
    private fun runLoginScreen(answer: (ClientLoginActivity) -> Unit) {
        // nextStartedActivity is the intent the SDK started from the host, so this must run after
        // loginWithScopes or auth has been called.
        val screen = Robolectric.buildActivity(TapTapLoginActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val forResult = shadowOf(screen.get()).nextStartedActivityForResult
        val client = Robolectric.buildActivity(ClientLoginActivity::class.java, Intent(forResult.intent)).setup().get()
        answer(client)
        // The client's result code and intent are returned to the screen against the intent it
        // started for result, as if the client had finished.
        shadowOf(screen.get()).receiveResult(forResult.intent, shadowOf(client).resultCode, shadowOf(client).resultIntent)
        assertTrue(screen.get().isFinishing)
        // The screen is taken through pause, stop and destroy so it ends its lifecycle before the
        // test reads results.
        screen.pause().stop().destroy()
    }

    private fun authorize(client: ClientLoginActivity) {
        client.findViewById<Button>(android.R.id.button1)!!.performClick()
    }

    @Test
    fun loginGivesTheAccountAndKeepsItAfterRestart() {
        TapTapLogin.loginWithScopes(host, arrayOf("public_profile"), Recorder())
        runLoginScreen(::authorize)
        // The account arrives after background work, so waitFor keeps idling the main looper until
        // some result is recorded.
        waitFor { results.isNotEmpty() }

        val account = results.single() as TapTapAccount
        assertEquals(ClientLoginActivity.signedIn.openId, account.openId)
        assertEquals("Client User", account.name)
        // After the singletons are dropped, a fresh init must load the same account back from
        // storage.
        restart()
        TapTapSdk.init(host, TapTapSdkOptions("client-1", "client-token", 0))
        assertEquals(account, AccountManager.getInstance().getAccount())
    }

    @Test
    fun backingOutCancels() {
        TapTapLogin.loginWithScopes(host, arrayOf("public_profile"), Recorder())
        runLoginScreen { it.onBackPressed() }
        assertEquals(listOf("cancel"), results)
        assertNull(AccountManager.getInstance().getAccount())
    }

    @Test
    fun emptyScopesAndASecondLoginFailWithoutDisturbingTheFirst() {
        val first = Recorder<TapTapAccount>()
        TapTapLogin.loginWithScopes(host, arrayOf("public_profile"), first)
        TapTapLogin.loginWithScopes(host, arrayOf(), Recorder())
        TapTapLogin.loginWithScopes(host, arrayOf("public_profile"), Recorder())
        // Both extra calls fail at once and in call order, before any screen runs, while the first
        // login stays pending and completes below.
        assertEquals(listOf("fail: Scope cannot be empty", "fail: Another login request is in progress"), results)

        runLoginScreen(::authorize)
        waitFor { first.own.isNotEmpty() }
        assertEquals(ClientLoginActivity.signedIn.openId, (first.own.single() as TapTapAccount).openId)
    }

    @Test
    fun anAnswerForAnotherStateFails() {
        TapTapLogin.loginWithScopes(host, arrayOf("public_profile"), Recorder())
        runLoginScreen {
            // The response carries a state value the SDK never sent, so the login must fail
            // instead of taking the answer.
            val response = Bundle().apply { putString("com.taptap.sdk.response.state", "forged") }
            it.setResult(Activity.RESULT_OK, Intent().putExtra("com.taptap.sdk.response", response))
        }
        waitFor { results.isNotEmpty() }
        assertEquals(listOf("fail: State mismatch"), results)
    }

    @Test
    fun authGivesAnAccessTokenAndKeepsNoAccount() {
        // auth is called on the coordinator directly and yields an AccessToken alone, so no
        // account may be stored.
        TapTapLogin.coordinator.auth(host, listOf("public_profile"), Recorder<AccessToken>())
        runLoginScreen(::authorize)
        waitFor { results.isNotEmpty() }

        assertEquals(setOf("public_profile"), (results.single() as AccessToken).scopes)
        assertNull(AccountManager.getInstance().getAccount())
    }

    @Test
    fun initRefreshesTheStoredAccountAndDropsItOnInvalidGrant() {
        val profile = LoginServer.Profile("open-2", "Old name", "")
        val token = issueToken(profile)
        // The stored account holds a token issued for this profile; renaming the profile
        // afterwards makes the refresh at init visible.
        AccountManager.getInstance().saveAccount(TapTapAccount("open-2", token, "Old name", ""))
        profile.name = "New name"
        restart()
        TapTapSdk.init(host, TapTapSdkOptions("client-1", "client-token", 0))
        // The refresh runs in the background, so the test waits for the private account to show
        // the new name and then checks the public account too.
        waitFor { AccountManager.getInstance().getPrivateTapSdkAccount()?.name == "New name" }
        assertEquals("New name", AccountManager.getInstance().getAccount()?.name)

        // Revoking the token's kid makes the next refresh fail, and init must then remove both the
        // account and the private account.
        LoginServer.revoke(token.kid)
        restart()
        TapTapSdk.init(host, TapTapSdkOptions("client-1", "client-token", 0))
        waitFor { AccountManager.getInstance().run { getAccount() == null && getPrivateTapSdkAccount() == null } }
    }
}

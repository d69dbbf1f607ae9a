/*
 * Checks how JavascriptInterfaceDelegate.TapTapAPI dispatches on the action name. openBrowser
 * passes its argument to the first constructor lambda and returns null. tapEnv returns JSON
 * carrying the SDK version. getTrackInfo and getSDKInfo return plain strings, and an action it
 * does not know returns null.
 */
package com.taptap.sdk.login.impl.webview.jsbridge

import android.app.Application
import com.taptap.sdk.core.TapTapSdk
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JavascriptInterfaceDelegateTest {
    @Test
    fun fourActions() {
        val opened = mutableListOf<String?>()
        // opened records each value given to the open callback, and the second lambda's text is
        // what getSDKInfo is expected to return.
        val delegate = JavascriptInterfaceDelegate({ opened.add(it) }, { "sdk-info" }, { null })

        assertNull(delegate.TapTapAPI("openBrowser", "https://example.com"))
        assertEquals(listOf("https://example.com"), opened)
        assertEquals(TapTapSdk.SDK_VERSION, JSONObject(delegate.TapTapAPI("tapEnv", null)!!).getString("sdk_version"))
        assertEquals("", delegate.TapTapAPI("getTrackInfo", null))
        assertEquals("sdk-info", delegate.TapTapAPI("getSDKInfo", null))
        // An empty action name matches none of the four actions and gives null.
        assertNull(delegate.TapTapAPI("", null))
    }
}

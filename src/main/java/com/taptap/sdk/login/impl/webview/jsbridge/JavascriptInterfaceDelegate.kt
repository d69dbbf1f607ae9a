/*
 * Exposes one script-callable entry point to a WebView page and dispatches on an action string.
 * Opening a URI and fetching SDK and tracking info go to callbacks injected through the
 * constructor, while "tapEnv" serializes a fresh Env to JSON.
 */
package com.taptap.sdk.login.impl.webview.jsbridge

import android.webkit.JavascriptInterface
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.impl.data.model.Env
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class JavascriptInterfaceDelegate(
    private val openUri: (params: String?) -> Unit,
    private val getSdkInfo: () -> String?,
    private val getTrackInfo: () -> String?,
) {
    /**
     * Without this annotation the WebView does not expose the method to page script.
     */
    @JavascriptInterface
    fun TapTapAPI(action: String, params: String?): String? {
        if (action.isEmpty()) {
            return null
        }
        var result: String? = null
        when (action) {
            "openBrowser" -> {
                // This action returns null to the page after the callback runs.
                openUri(params)
            }

            "tapEnv" -> {
                val env = Env()
                result = try {
                    val json: StringFormat = TapJson.json
                    val serializer = json.serializersModule.serializer(typeOf<Env>())
                    json.encodeToString(serializer, env)
                } catch (e: Exception) {
                    TapLogger.loge("TapJson", throwable = e)
                    null
                }
                // A serialization failure still yields a non-null string for the page.
                if (result == null) {
                    result = "json convert error"
                }
            }

            "getTrackInfo" -> {
                // A null from the callback becomes an empty string, whereas unknown actions return
                // null.
                return getTrackInfo() ?: ""
            }

            "getSDKInfo" -> {
                return getSdkInfo() ?: ""
            }
        }
        return result
    }
}

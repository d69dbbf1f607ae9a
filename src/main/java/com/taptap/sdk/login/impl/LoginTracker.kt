/*
 * Every method passes an action name to track, which merges it with the params and logs the map as
 * one JSON line at info level. trackLoginStart lives in the companion, so it needs no tracker
 * instance.
 */
package com.taptap.sdk.login.impl

import com.taptap.sdk.kit.internal.TapLogger
import org.json.JSONObject

/**
 * Writes one log record for each step of a login, tied together by the session id.
 */
internal class LoginTracker {
    fun trackFuncStart(func: String, sessionId: String) {
        track("func_start", func, sessionId, emptyMap())
    }

    fun trackSuccess(func: String, sessionId: String, params: Map<String, Any>) {
        track("success", func, sessionId, params)
    }

    fun trackFail(func: String, sessionId: String, params: Map<String, Any>, status: Int, message: String?) {
        // A null message is logged as an empty string.
        track("fail", func, sessionId, params + mapOf("status" to status, "message" to (message ?: "")))
    }

    fun trackCancel(func: String, sessionId: String, params: Map<String, Any>) {
        track("cancel", func, sessionId, params)
    }

    companion object {
        private const val TAG = "LoginTracker"

        fun trackLoginStart(func: String, sessionId: String, params: Map<String, Any>) {
            track("login_start", func, sessionId, params)
        }

        private fun track(action: String, func: String, sessionId: String, params: Map<String, Any>) {
            // The added keys come last, so they replace params of the same name: params
            // {"func":"x"} with func "login" log func "login".
            val record = params + mapOf("action" to action, "func" to func, "session_id" to sessionId)
            TapLogger.logi(TAG, JSONObject(record).toString())
        }
    }
}

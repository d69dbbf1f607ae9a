package com.taptap.sdk.db.utils

import org.json.JSONArray
import org.json.JSONObject

object JSONObjectUtils {
    /**
     * Nested objects become maps and arrays lists, so JSONObject(map) gives the same JSON back.
     */
    fun toMap(json: JSONObject): Map<String, Any> =
        json.keys().asSequence().associateWith { convert(json.get(it)) }

    private fun convert(value: Any): Any = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { convert(value.get(it)) }
        else -> value
    }
}

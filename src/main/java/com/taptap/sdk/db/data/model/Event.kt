package com.taptap.sdk.db.data.model

import java.io.Serializable
import org.json.JSONObject

/**
 * One collected event. The properties are kept as JSON text, so the queue file can hold the event
 * (JSONObject is not Serializable); equal fields mean the same event.
 */
data class Event(
    val id: String,
    val name: String?,
    val type: String,
    val timestamp: Long,
    val properties: String
) : Serializable {
    constructor(id: String, name: String?, type: String, timestamp: Long, props: JSONObject) :
            this(id, name, type, timestamp, props.toString())

    companion object {
        private const val serialVersionUID = 1L
    }
}

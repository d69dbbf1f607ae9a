/*
 * Sends a device-login record as a generic TRACK event rather than a dedicated device type. The
 * Builder takes nullable JSON properties and an automatic flag. The private constructor converts
 * them into a map. submitNow wraps that map, a fresh UUID and the current time in a WrapEvent and
 * hands it to the TapDB singleton.
 */
package com.taptap.sdk.db.event

import com.taptap.sdk.db.TapDB
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.data.model.EventType
import com.taptap.sdk.db.data.model.WrapEvent
import com.taptap.sdk.db.utils.JSONObjectUtils
import java.util.UUID
import org.json.JSONObject

class DeviceLoginEvent private constructor(
    private val properties: Map<String, Any>,
    private val isAutomatically: Boolean
) {

    class Builder(val properties: JSONObject?) {
        internal var isAutomatically: Boolean = false
            private set

        fun isAutomatically(value: Boolean): Builder {
            isAutomatically = value
            return this
        }

        fun build(): DeviceLoginEvent {
            return DeviceLoginEvent(this)
        }
    }

    /**
     * A missing JSONObject gives an empty map instead of null.
     */
    private constructor(builder: Builder) : this(
        builder.properties?.let { JSONObjectUtils.toMap(it) } ?: mapOf(), builder.isAutomatically
    )

    /**
     * Unlike the device-typed events, the second Event argument carries the fixed string
     * "device_login" and the type is TRACK, so this record is told apart by that string. Each call
     * produces a new id and timestamp.
     */
    fun submitNow() {
        TapDB.getInstance().submitEvent(
            WrapEvent.Builder()
                .setEvent(
                    Event(
                        UUID.randomUUID().toString(),
                        "device_login",
                        EventType.TRACK.value,
                        System.currentTimeMillis(),
                        JSONObject(properties)
                    )
                )
                .setEventType(EventType.TRACK).isAutomatically(isAutomatically)
                .build()
        )
    }
}

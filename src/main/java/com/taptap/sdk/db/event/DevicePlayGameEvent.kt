/*
 * Submits a play-game record as a TRACK event carrying the fixed string "device_play_game". The
 * Builder takes a non-null property map and an automatic flag. build copies the map into the
 * event. submit converts the map to a JSONObject and sends a WrapEvent to TapDB.getInstance().
 */
package com.taptap.sdk.db.event

import com.taptap.sdk.db.TapDB
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.data.model.EventType
import com.taptap.sdk.db.data.model.WrapEvent
import java.util.UUID
import org.json.JSONObject

class DevicePlayGameEvent private constructor(
    private val properties: Map<String, Any>,
    private val isAutomatically: Boolean
) {

    /**
     * The properties map is non-null here, so there is no empty-map fallback as in the JSON-based
     * builders.
     */
    class Builder(val properties: Map<String, Any>) {
        internal var isAutomatically: Boolean = false
            private set
        internal var userId: String? = null
            private set

        fun isAutomatically(value: Boolean): Builder {
            isAutomatically = value
            return this
        }

        fun build(): DevicePlayGameEvent {
            return DevicePlayGameEvent(this)
        }
    }

    /**
     * toMap makes a new read-only copy, so later changes to the caller's map do not reach the
     * event.
     */
    private constructor(builder: Builder) : this(
        builder.properties.toMap(), builder.isAutomatically
    )

    /**
     * A fresh UUID and timestamp are generated per call, so repeated calls submit separate events.
     */
    fun submit() {
        TapDB.getInstance().submitEvent(
            WrapEvent.Builder()
                .setEvent(
                    Event(
                        UUID.randomUUID().toString(),
                        "device_play_game",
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

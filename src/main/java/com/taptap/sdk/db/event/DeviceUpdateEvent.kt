/*
 * Submits a device-update event built from a plain property map through the TapDB singleton. The
 * Builder holds the map and the automatic flag. submit wraps the map in an Event and a WrapEvent,
 * both typed DEVICE_UPDATE, with a null second argument.
 */
package com.taptap.sdk.db.event

import com.taptap.sdk.db.TapDB
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.data.model.EventType
import com.taptap.sdk.db.data.model.WrapEvent
import java.util.UUID
import org.json.JSONObject

class DeviceUpdateEvent private constructor(
    private val properties: Map<String, Any>,
    private val isAutomatically: Boolean
) {

    class Builder(val properties: Map<String, Any>) {
        internal var isAutomatically: Boolean = false
            private set

        fun isAutomatically(value: Boolean): Builder {
            isAutomatically = value
            return this
        }

        fun build(): DeviceUpdateEvent {
            return DeviceUpdateEvent(this)
        }
    }

    /**
     * The map is stored as given, not copied, so submit serialises whatever it contains at call
     * time.
     */
    private constructor(builder: Builder) : this(
        builder.properties, builder.isAutomatically
    )

    /**
     * Each call generates a new UUID and timestamp, so calling it twice submits two events.
     */
    fun submit() {
        TapDB.getInstance().submitEvent(
            WrapEvent.Builder()
                .setEvent(
                    Event(
                        UUID.randomUUID().toString(),
                        null,
                        EventType.DEVICE_UPDATE.value,
                        System.currentTimeMillis(),
                        JSONObject(properties)
                    )
                )
                .setEventType(EventType.DEVICE_UPDATE).isAutomatically(isAutomatically).build()
        )
    }
}

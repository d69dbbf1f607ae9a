/*
 * Builds a device-add event from optional JSON properties and passes it to the TapDB singleton.
 * The Builder collects the properties and the automatic flag. The private constructor turns them
 * into a fixed map. submit then wraps that map in an Event inside a WrapEvent typed DEVICE_ADD.
 */
package com.taptap.sdk.db.event

import com.taptap.sdk.db.TapDB
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.data.model.EventType
import com.taptap.sdk.db.data.model.WrapEvent
import com.taptap.sdk.db.utils.JSONObjectUtils
import java.util.UUID
import org.json.JSONObject

class DeviceAddEvent private constructor(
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

        fun build(): DeviceAddEvent {
            return DeviceAddEvent(this)
        }
    }

    /**
     * A null JSONObject becomes an empty map, so submit still sends an empty property object
     * rather than failing.
     */
    private constructor(builder: Builder) : this(
        builder.properties?.let { JSONObjectUtils.toMap(it) } ?: mapOf(), builder.isAutomatically
    )

    /**
     * Each call creates a new random UUID and a current timestamp, so calling it twice submits two
     * separate events.
     */
    fun submit() {
        TapDB.getInstance().submitEvent(
            WrapEvent.Builder().setEvent(
                Event(
                    UUID.randomUUID().toString(),
                    null,
                    EventType.DEVICE_ADD.value,
                    System.currentTimeMillis(),
                    JSONObject(properties)
                )
            )
                .setEventType(EventType.DEVICE_ADD).isAutomatically(isAutomatically).build()
        )
    }
}

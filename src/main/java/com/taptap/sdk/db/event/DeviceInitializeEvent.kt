/*
 * Packages optional JSON properties as a device-initialise event and submits it through
 * TapDB.getInstance(). Callers set the automatic flag on the Builder and call build, then submit.
 * The Event is tagged DEVICE_INITIALISE in both its type value and the WrapEvent type, and its
 * second argument is left null.
 */
package com.taptap.sdk.db.event

import com.taptap.sdk.db.TapDB
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.data.model.EventType
import com.taptap.sdk.db.data.model.WrapEvent
import com.taptap.sdk.db.utils.JSONObjectUtils
import java.util.UUID
import org.json.JSONObject

class DeviceInitializeEvent private constructor(
    private val properties: Map<String, Any>,
    private val isAutomatically: Boolean
) {

    class Builder(val properties: JSONObject?) {
        internal var isAutomatically: Boolean = false
            /**
             * Defaults to false, and the private setter leaves the fluent isAutomatically call as
             * the only way to change it.
             */
            private set

        fun isAutomatically(value: Boolean): Builder {
            isAutomatically = value
            return this
        }

        fun build(): DeviceInitializeEvent {
            return DeviceInitializeEvent(this)
        }
    }

    /**
     * Null properties fall back to mapOf(), so the map passed to JSONObject in submit is never
     * null.
     */
    private constructor(builder: Builder) : this(
        builder.properties?.let { JSONObjectUtils.toMap(it) } ?: mapOf(), builder.isAutomatically
    )

    /**
     * The id and timestamp are taken at submit time, not at build time.
     */
    fun submit() {
        TapDB.getInstance().submitEvent(
            WrapEvent.Builder()
                .setEvent(
                    Event(
                        UUID.randomUUID().toString(),
                        null,
                        EventType.DEVICE_INITIALISE.value,
                        System.currentTimeMillis(),
                        JSONObject(properties)
                    )
                )
                .setEventType(EventType.DEVICE_INITIALISE).isAutomatically(isAutomatically)
                .build()
        )
    }
}

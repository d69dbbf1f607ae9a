package com.taptap.sdk.db.data.model

/**
 * An event with how it is to be handled: its type, and whether the SDK sent it by itself rather
 * than the game.
 */
class WrapEvent private constructor(
    val event: Event,
    val eventType: EventType,
    val isAutomatically: Boolean
) {
    class Builder {
        private var event: Event? = null
        private var eventType: EventType = EventType.TRACK
        private var isAutomatically: Boolean = false

        fun setEvent(event: Event): Builder {
            this.event = event
            return this
        }

        fun setEventType(eventType: EventType): Builder {
            this.eventType = eventType
            return this
        }

        fun isAutomatically(value: Boolean): Builder {
            isAutomatically = value
            return this
        }

        fun build(): WrapEvent = WrapEvent(
            event ?: throw IllegalStateException("event is required"), eventType, isAutomatically
        )
    }
}

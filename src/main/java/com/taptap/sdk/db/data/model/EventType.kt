/*
 * Event kinds, each paired with the lowercase string held in value.
 */
package com.taptap.sdk.db.data.model

enum class EventType(val value: String) {
    DEVICE_ADD("device_add"),
    DEVICE_INITIALISE("device_initialise"),
    TRACK("track"),
    DEVICE_UPDATE("device_update")
}

/*
 * Serializable request body that carries a list of raw JSON elements.
 */
package com.taptap.sdk.db.data.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TrackEventRequest(val data: List<JsonElement>)

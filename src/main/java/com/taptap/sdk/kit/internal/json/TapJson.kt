package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    /**
     * Keys a newer writer added are skipped when reading, so stored JSON stays readable;
     * default values are written too.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}

package com.taptap.sdk.kit.internal.extensions

import java.util.UUID

/**
 * A new random id for each call, tying together the tracking of one request.
 */
fun generateSessionId(): String = UUID.randomUUID().toString()

/*
 * Encodes a set of strings as a single space-separated string and splits it back on single spaces.
 * An element must not contain a space itself, or it returns as several elements after a round
 * trip.
 */
package com.taptap.sdk.login.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SetAsStringSerializer : KSerializer<Set<String>> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Set", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Set<String> {
        return decoder.decodeString().split(" ").toSet()
    }


    override fun serialize(encoder: Encoder, value: Set<String>) {
        encoder.encodeString(value.toTypedArray().joinToString(" "))
    }

}

/*
 * Checks that SetAsStringSerializer turns a set into one JSON string with a single space between
 * elements, and splits such a string back into a set.
 */
package com.taptap.sdk.login.api

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class SetAsStringSerializerTest {
    @Test
    fun setTravelsAsOneSpaceSeparatedString() {
        // linkedSetOf keeps insertion order, so the encoded text is fixed as "basic
        // public_profile" and not the reverse.
        assertEquals("\"basic public_profile\"", Json.encodeToString(SetAsStringSerializer, linkedSetOf("basic", "public_profile")))
        assertEquals(setOf("basic", "public_profile"), Json.decodeFromString(SetAsStringSerializer, "\"basic public_profile\""))
        // An empty JSON string does not decode to an empty set; the split yields one empty
        // element.
        assertEquals(setOf(""), Json.decodeFromString(SetAsStringSerializer, "\"\""))
    }
}

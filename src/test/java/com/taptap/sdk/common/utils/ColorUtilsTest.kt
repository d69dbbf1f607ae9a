/*
 * Checks the ARGB colour helpers: splitting out alpha and RGB, parsing hex with an optional alpha,
 * and building ARGB from RGB.
 */
package com.taptap.sdk.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class ColorUtilsTest {
    @Test
    fun splitsAndBuildsArgb() {
        assertEquals(128, ColorUtils.getAlpha(0x80FF0000.toInt()))
        assertEquals(0x80 / 255f, ColorUtils.getAlphaFloat(0x80FF0000.toInt()), 0f)
        assertEquals(0x123456, ColorUtils.getRgb(0x7F123456))
        assertEquals(0xFF123456.toInt(), ColorUtils.parseColor("#123456"))
        // Alpha 0.5 gives 0x7F, so 0.5 × 255 = 127.5 ends rounded down.
        assertEquals(0x7FFF0000, ColorUtils.parseColor("FF0000", 0.5f))
        assertEquals(0xFF345678.toInt(), ColorUtils.rgbToArgb(0x12345678))
        assertEquals(0x00345678, ColorUtils.rgbToArgb(0x345678, -0.2f))
    }
}

package com.taptap.sdk.kit.internal.extensions

import android.view.View

/**
 * Converts dp to pixels with the density of the view's display, rounded to the nearest pixel.
 */
fun View.toPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

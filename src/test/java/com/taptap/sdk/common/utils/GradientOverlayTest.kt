/*
 * Checks the ImageView gradient overlay extension. With an image set, the overlay is stacked above
 * it in a LayerDrawable; without one, it becomes the view's background. In both cases removing it
 * restores the earlier state. JUnit makes a new test instance per test, so each test starts from a
 * fresh ImageView.
 */
package com.taptap.sdk.common.utils

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GradientOverlayTest {
    private val view = ImageView(RuntimeEnvironment.getApplication())

    @Test
    fun overlayOnAnImageIsALayerAboveIt() {
        val image = ColorDrawable(Color.RED)
        view.setImageDrawable(image)
        view.addGradientOverlay(Color.BLACK)
        val layers = view.drawable as LayerDrawable
        assertEquals(2, layers.numberOfLayers)
        // Layer 0 must be the very same image object, which is what removal later hands back to
        // the view.
        assertSame(image, layers.getDrawable(0))

        view.removeGradientOverlay()
        // Removal must put back the image itself, not a LayerDrawable holding it.
        assertSame(image, view.drawable)
    }

    @Test
    fun overlayWithoutAnImageIsTheBackground() {
        view.addGradientOverlay(Color.BLACK, 0)
        assertNull(view.drawable)
        assertNotNull(view.background)

        view.removeGradientOverlay()
        assertNull(view.background)
    }
}

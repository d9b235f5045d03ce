/*
 * Checks that BackgroundOverlayProvider answers every tile request with one shared 2×2 image
 * filled with its colour. NATIVE graphics mode lets BitmapFactory really decode the tile's bytes,
 * so reading a pixel back sees the encoded colour; assertSame shows the tile is built once and
 * returned for any coordinates and zoom.
 */
package de.cyverix.app.map

import android.graphics.BitmapFactory
import android.graphics.Color

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundOverlayProviderTest {

    @Test
    fun everyTileIsTheSameTwoByTwoImageOfTheColour() {
        val provider = BackgroundOverlayProvider(Color.rgb(10, 120, 200))
        val tile = provider.getTile(3, 5, 12)

        assertEquals(2, tile.width)
        assertEquals(2, tile.height)
        val bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.size)
        assertEquals(Color.rgb(10, 120, 200), bitmap.getPixel(1, 1))
        assertSame(tile, provider.getTile(0, 0, 1))
    }
}

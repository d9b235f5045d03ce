/*
 * Supplies map tiles that paint the map in one colour, building a single tiny PNG tile once and
 * returning that same tile for every coordinate and zoom level.
 */
package de.cyverix.app.map

import android.graphics.Bitmap
import android.graphics.Canvas

import java.io.ByteArrayOutputStream

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider

class BackgroundOverlayProvider(val color: Int) : TileProvider {

    /**
     * Cache filled on the first getTile call; later calls reuse it.
     */
    var tile: Tile? = null

    // Lazily builds a single 2x2 PNG tile filled with the background colour
    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        if (tile == null) {
            val bitmap: Bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(color)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            tile = Tile(2, 2, byteArrayOutputStream.toByteArray())
        }
        return tile!!
    }

}

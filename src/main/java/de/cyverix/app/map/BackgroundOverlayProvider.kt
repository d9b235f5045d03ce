package de.cyverix.app.map

import android.graphics.Bitmap
import android.graphics.Canvas

import java.io.ByteArrayOutputStream

import q6.q_2

class BackgroundOverlayProvider(val color: Int) {

    var tile: q_2? = null

    // Lazily builds a single 2x2 PNG tile filled with the background colour
    fun getTile(x: Int, y: Int, zoom: Int): q_2 {
        // The tile is built once and reused for every x, y and zoom, because all tiles share one
        // colour.
        if (tile == null) {
            val bitmap: Bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(color)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless and ignores the quality argument, so the colour stays exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            tile = q_2(byteArrayOutputStream.toByteArray(), 2, 2)
        }
        return tile!!
    }

}

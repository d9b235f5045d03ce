// Stand-in for the Google Maps SDK for Android (play-services-maps, a renderer that is not on the
// class path here): an image for a marker; it keeps the bitmap or hue it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** Stand-in only: the bitmap given to BitmapDescriptorFactory.fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in only: the hue of a default marker. */
    public float getHue() {
        return hue;
    }
}

// Stand-in for the Google Maps SDK for Android (play-services-maps, a renderer that is not on the
// class path here): makes marker images from a bitmap or a default marker's hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Works without map initialization, which the SDK's factory requires.
 */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, HUE_RED);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null, HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }
}

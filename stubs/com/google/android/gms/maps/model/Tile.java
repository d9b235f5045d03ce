// Stand-in for the Google Maps SDK for Android (play-services-maps, a renderer that is not on the
// class path here): one map tile: its size in pixels and its image data.
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}

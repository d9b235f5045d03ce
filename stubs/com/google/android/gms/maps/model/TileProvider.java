// Stand-in for the Google Maps SDK for Android (play-services-maps, a renderer that is not on the
// class path here): supplies the tiles of a tile overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}

// Stand-in for the Google Maps SDK for Android (play-services-maps, a renderer that is not on the
// class path here): a tile overlay on the map; remove() takes it off the map's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileProvider tileProvider;
    private boolean visible;

    /** Stand-in only: made by GoogleMap.addTileOverlay, which lists it in owner. */
    public TileOverlay(List<TileOverlay> owner, TileOverlayOptions options) {
        this.owner = owner;
        this.tileProvider = options.getTileProvider();
        this.visible = options.isVisible();
    }

    /** Stand-in only: the provider the overlay was made with. */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}

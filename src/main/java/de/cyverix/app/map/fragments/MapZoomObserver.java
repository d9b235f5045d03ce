package de.cyverix.app.map.fragments;

import androidx.lifecycle.Observer;

/**
 * Kind 0 receives a String map type and any other kind a Float zoom value. The kind chosen at construction
 * must match the observed LiveData.
 */
public final class MapZoomObserver implements Observer {
    public final int kind;
    public final GoogleMapsFragment fragment;

    public MapZoomObserver(GoogleMapsFragment googleMapsFragment, int kind) {
        this.kind = kind;
        this.fragment = googleMapsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                GoogleMapsFragment.onMapTypeChanged(fragment, (String) value);
                return;
            default:
                GoogleMapsFragment.onZoomChanged(fragment, (Float) value);
                return;
        }
    }
}

/*
 * Forwards LiveData values to a GoogleMapsFragment handler picked by kind. Kind 0 takes a List of
 * athlete positions and any other kind a String location mode. Pairing a kind with the wrong
 * LiveData throws on the cast.
 */
package de.cyverix.app.map.fragments;

import androidx.lifecycle.Observer;

import java.util.List;

public final class MapStateObserver implements Observer {
    public final int kind;
    public final GoogleMapsFragment fragment;

    public MapStateObserver(GoogleMapsFragment googleMapsFragment, int kind) {
        this.kind = kind;
        this.fragment = googleMapsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                GoogleMapsFragment.onAthletePositionsChanged(fragment, (List) value);
                return;
            default:
                GoogleMapsFragment.onLocationModeChanged(fragment, (String) value);
                return;
        }
    }
}

/*
 * Forwards LiveData values to a GoogleMapsFragment handler picked by kind. Kind 0 takes the List
 * of tracks and any other kind a Boolean track visibility flag. A mismatched kind throws on the
 * cast.
 */
package de.cyverix.app.map.fragments;

import androidx.lifecycle.Observer;

import java.util.List;

public final class MapTrackObserver implements Observer {
    public final int kind;
    public final GoogleMapsFragment fragment;

    public MapTrackObserver(GoogleMapsFragment googleMapsFragment, int kind) {
        this.kind = kind;
        this.fragment = googleMapsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                GoogleMapsFragment.onTrackListChanged(fragment, (List) value);
                return;
            default:
                GoogleMapsFragment.onTrackVisibilityChanged(fragment, (Boolean) value);
                return;
        }
    }
}

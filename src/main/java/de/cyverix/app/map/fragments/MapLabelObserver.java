package de.cyverix.app.map.fragments;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Kind 0 takes a single String label and every other kind a List of active categories. Pairing a kind with
 * the wrong LiveData throws on the cast.
 */
public final class MapLabelObserver implements Observer {
    public final int kind;
    public final GoogleMapsFragment fragment;

    public MapLabelObserver(GoogleMapsFragment googleMapsFragment, int kind) {
        this.kind = kind;
        this.fragment = googleMapsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                GoogleMapsFragment.onLabelChanged(fragment, (String) value);
                return;
            default:
                GoogleMapsFragment.onActiveCategoriesChanged(fragment, (List) value);
                return;
        }
    }
}

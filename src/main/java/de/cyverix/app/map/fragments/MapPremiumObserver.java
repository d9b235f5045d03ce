/*
 * Forwards LiveData values to a GoogleMapsFragment handler picked by kind. Kind 0 expects a
 * MapViewModel premium status and any other kind a Boolean follow-athlete flag. A kind that does
 * not match the observed LiveData throws on the cast.
 */
package de.cyverix.app.map.fragments;

import androidx.lifecycle.Observer;

import de.cyverix.app.map.MapViewModel;

public final class MapPremiumObserver implements Observer {
    public final int kind;
    public final GoogleMapsFragment fragment;

    public MapPremiumObserver(GoogleMapsFragment googleMapsFragment, int kind) {
        this.kind = kind;
        this.fragment = googleMapsFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                GoogleMapsFragment.onPremiumStatusChanged(fragment, (MapViewModel.Companion.PremiumStatus) value);
                return;
            default:
                GoogleMapsFragment.onFollowAthleteChanged(fragment, (Boolean) value);
                return;
        }
    }
}

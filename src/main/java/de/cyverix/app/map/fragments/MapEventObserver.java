/*
 * Routes each LiveData update to one of three static handlers, chosen by the kind fixed at
 * construction, and casts the value and the target to match. Kinds 0 and 1 feed a
 * GoogleMapsFragment, and any other kind feeds a FavoritesActivity with a List.
 */
package de.cyverix.app.map.fragments;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.Event;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.favorites.FavoritesActivity;

import java.util.List;

public final class MapEventObserver implements Observer {
    public final int kind;
    public final Object target;

    public MapEventObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                GoogleMapsFragment.onSplitResultDataChanged((GoogleMapsFragment) target, (SplitResultData) value);
                return;
            case 1:
                GoogleMapsFragment.onEventChanged((GoogleMapsFragment) target, (Event) value);
                return;
            // Every kind other than 0 and 1 ends here, so the target must then be a
            // FavoritesActivity or the cast throws.
            default:
                FavoritesActivity.onFavoritesChanged((FavoritesActivity) target, (List) value);
                return;
        }
    }
}

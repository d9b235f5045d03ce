/*
 * Passes each LiveData emission to one of three static handlers picked by the type code, with the
 * stored target cast to the handler's owning class.
 */
package de.cyverix.app.favorites;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.data.RaceInfoData;
import de.cyverix.app.map.MapHolderActivity;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

import java.util.List;

public final class ObserverDispatcher implements Observer {
    public final int type;
    public final Object target;

    public ObserverDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Codes 0 and 1 expect a List value, and any other code treats the value as RaceInfoData.
        // The code must therefore match what the observed LiveData emits.
        switch (this.type) {
            case 0:
                FavoritesActivity.onFavoritesLoaded((FavoritesActivity) this.target, (List) value);
                return;
            case 1:
                MapHolderActivity.onOverlayCategoriesChanged((MapHolderActivity) this.target, (List) value);
                return;
            default:
                TrackingInfoFragment.updateRaceInfoViews((TrackingInfoFragment) this.target, (RaceInfoData) value);
                return;
        }
    }
}

/*
 * Relays LiveData changes to a static callback on the stored owner, chosen by kind. Kind 0 expects
 * a MapHolderActivity owner and a List value; any other kind expects a TrackingInfoFragment owner
 * and SplitResultData. Mismatched types fail the cast at delivery.
 */
package de.cyverix.app.map;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

import java.util.List;

public final class MapLiveDataObserver implements Observer {
    public final int kind;
    public final Object owner;

    public MapLiveDataObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                MapHolderActivity.onFavoritesChanged((MapHolderActivity) owner, (List) value);
                return;
            default:
                TrackingInfoFragment.onSplitResultChanged((TrackingInfoFragment) owner, (SplitResultData) value);
                return;
        }
    }
}

/*
 * Routes each LiveData change to one of three static handlers, chosen by the type code fixed at
 * construction. Both the stored context and the emitted value are cast to whatever that handler
 * takes.
 */
package de.cyverix.app.favorites;

import android.content.ContextWrapper;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.tracking.TrackingActivity;
import de.cyverix.app.tracking.TrackingGpsService;

import java.util.List;

public final class ContextObserver implements Observer {
    public final int type;
    public final ContextWrapper context;

    public ContextObserver(ContextWrapper contextWrapper, int type) {
        this.type = type;
        this.context = contextWrapper;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Code 0 goes to the favorites handler and 1 to the tracking activity. Every other value,
        // negatives included, goes to the GPS service. A context of the wrong class fails with
        // ClassCastException on the first change.
        switch (type) {
            case 0:
                FavoritesActivity.onFavoritesChanged((FavoritesActivity) context, (List) value);
                return;
            case 1:
                TrackingActivity.onSplitResultChanged((TrackingActivity) context, (SplitResultData) value);
                return;
            default:
                TrackingGpsService.onSplitResultsUpdated((TrackingGpsService) context, (SplitResultData) value);
                return;
        }
    }
}

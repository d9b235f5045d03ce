/*
 * Relays LiveData changes to static callbacks on MapHolderActivity, passing the stored activity
 * first. Kind 0 treats the new value as an Event; any other kind treats it as SplitResultData, so
 * a mismatched value fails the cast.
 */
package de.cyverix.app.map;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.Event;
import de.cyverix.app.common.dom.SplitResultData;

public final class MapEventObserver implements Observer {
    public final int kind;
    public final MapHolderActivity activity;

    public MapEventObserver(MapHolderActivity mapHolderActivity, int kind) {
        this.kind = kind;
        this.activity = mapHolderActivity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                MapHolderActivity.onEventChanged(activity, (Event) value);
                return;
            default:
                MapHolderActivity.onSplitResultChanged(activity, (SplitResultData) value);
                return;
        }
    }
}

/*
 * Observes LiveData for either background work status or track data and hands each value to a
 * static callback, selected by kind. The stored pair is passed along untouched: for kind 0 a
 * WorkRequest and MapHolderActivity, otherwise a GoogleMapsFragment and SplitResultData.
 */
package de.cyverix.app.map;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkRequest;

import de.cyverix.app.common.data.TrackData;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.map.fragments.GoogleMapsFragment;

public final class MapTrackDataObserver implements Observer {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Unlike the click listeners, kind is the first constructor argument here.
     */
    public MapTrackDataObserver(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind 0 expects a WorkInfo value with first as WorkRequest. Any other kind expects TrackData, with
        // first as GoogleMapsFragment.
        switch (kind) {
            case 0:
                MapHolderActivity.onWorkChanged((WorkRequest) first, (MapHolderActivity) second, (WorkInfo) value);
                return;
            default:
                GoogleMapsFragment.onTrackDataChanged((GoogleMapsFragment) first, (SplitResultData) second, (TrackData) value);
                return;
        }
    }
}

/*
 * Carries four untyped arguments and a kind so one listener class can stand in for two click
 * handlers with different signatures. onClick casts each stored argument to the matching parameter
 * of the handler and appends the clicked view last.
 */
package de.cyverix.app.map;

import android.view.View;

import de.cyverix.app.common.data.OverlayCategoryData;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.map.fragments.PoiMenuFragment;
import de.cyverix.app.map.widget.MapPoiButton;

import java.util.List;
import java.util.Map;

public final class MapOverlayClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Arguments are stored in the order each handler takes them; kind comes last here, while
     * MapTrackDataObserver and MapLiveDataObserver take it first.
     */
    public MapOverlayClickListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is a split header click in MapHolderActivity. Any other value is a POI button
        // click in PoiMenuFragment.
        switch (kind) {
            case 0:
                MapHolderActivity.onSplitHeaderClick((MapHolderActivity) first, (List) second, (String) third, (SplitResultData) fourth, view);
                return;
            default:
                PoiMenuFragment.onPoiButtonClick((PoiMenuFragment) first, (OverlayCategoryData) second, (MapPoiButton) third, (Map) fourth, view);
                return;
        }
    }
}

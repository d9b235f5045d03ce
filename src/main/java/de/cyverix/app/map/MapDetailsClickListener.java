/*
 * Forwards a view click to one of two static handlers, picked by an integer kind fixed at
 * construction. The three untyped arguments are cast to the parameter types of the chosen handler,
 * so they must match it or the click throws ClassCastException.
 */
package de.cyverix.app.map;

import android.view.View;

import de.cyverix.app.common.dom.InfoSection;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

public final class MapDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public MapDetailsClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MapDetailsTextItem.onTextItemClick((MapHolderActivity) first, (String) second, (String) third, view);
                return;
            // Every kind other than 0 lands here.
            default:
                TrackingInfoFragment.onInfoSectionClick((InfoSection) first, (TrackingInfoFragment) second, (SplitResultData) third, view);
                return;
        }
    }
}

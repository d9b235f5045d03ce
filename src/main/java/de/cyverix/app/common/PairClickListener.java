/*
 * Routes a view click to one of three handlers using two stored objects, first and second, whose
 * types depend on the route.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.common.dom.InfoSection;
import de.cyverix.app.home.HomeActivity;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

public final class PairClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int route;

    public PairClickListener(int route, Object first, Object second) {
        this.route = route;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // For routes 0 and 1, first is the activity and second is a string. For the default route,
        // first is an InfoSection and second is the fragment, so the pair order flips.
        switch (route) {
            case 0:
                MeetingBaseActivity.onFavoritesClick((MeetingBaseActivity)first, (String)second, view);
                return;
            case 1:
                HomeActivity.onNewsTileClick((HomeActivity)first, (String)second, view);
                return;
            default:
                TrackingInfoFragment.openSectionAction((InfoSection)first, (TrackingInfoFragment)second, view);
        }
    }
}

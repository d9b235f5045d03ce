/*
 * Gathers eight click handlers behind one listener type. Each instance stores a route, a target
 * and an argument. On click, the route selects a static handler and the two objects are cast to
 * that handler's parameter types. The second constructor presets route 2 for map details buttons.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.common.dom.IAPContent;
import de.cyverix.app.common.dom.MeetingModule;
import de.cyverix.app.common.dom.TutorialScreen;
import de.cyverix.app.home.HomeActivity;
import de.cyverix.app.map.MapDetailsButtonItem;
import de.cyverix.app.map.MapHolderActivity;
import de.cyverix.app.map.fragments.PoiMenuFragment;
import de.cyverix.app.meetings.MeetingListAdapter;
import de.cyverix.app.meetings.dom.MeetingItem;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;

import poi.PoiMenuEntry;

public final class MultiArgClickListener implements View.OnClickListener {
    public final Object argument;
    public final int route;
    public final Object target;

    public MultiArgClickListener(int route, Object target, Object argument) {
        this.route = route;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (route) {
            case 0:
                MeetingBaseActivity.onLoginOrTrackingClick((MeetingBaseActivity)target, (String)argument, view);
                return;
            case 1:
                // Route 1 stores the MeetingModule as target and the HomeActivity as argument, the
                // reverse of most routes.
                HomeActivity.onSocialTileClick((MeetingModule)target, (HomeActivity)argument, view);
                return;
            case 2:
                MapDetailsButtonItem.openUrlOnClick((MapHolderActivity)target, (String)argument, view);
                return;
            case 3:
                MapHolderActivity.onIapContentClick((MapHolderActivity)target, (IAPContent)argument, view);
                return;
            case 4:
                PoiMenuFragment.onPoiEntryClick((PoiMenuFragment)target, (PoiMenuEntry)argument, view);
                return;
            case 5:
                // Route 5 likewise keeps the MeetingItem in target and the adapter in argument.
                MeetingListAdapter.onMeetingItemClick((MeetingItem)target, (MeetingListAdapter)argument, view);
                return;
            case 6:
                TrackingInfoFragment.shareLink((TrackingInfoFragment)target, (String)argument, view);
                return;
            // Route 7 and any other unlisted value, such as 9 or -1, end in the tutorial screen
            // handler.
            default:
                TutorialPagerFragment.onTutorialScreenClick((TutorialPagerFragment)target, (TutorialScreen)argument, view);
        }
    }

    // Shortcut for the map details button route.
    public MultiArgClickListener(MapHolderActivity target, String argument) {
        // Route 2 sends the click to the map details URL handler with this activity and string.
        this.route = 2;
        this.argument = argument;
        this.target = target;
    }
}

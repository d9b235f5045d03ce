/*
 * Maps a route number to one of six static handlers on six different classes. Each handler
 * receives the stored target and the clicked view.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.leaderboard.LeaderboardActivity;
import de.cyverix.app.map.MapHolderActivity;
import de.cyverix.app.settings.DebugGeneralFragment;
import de.cyverix.app.tracking.LoginActivity;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

public final class ViewClickRouter implements View.OnClickListener {
    public final int route;
    public final Object target;

    public ViewClickRouter(int route, Object target) {
        this.route = route;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (route) {
            case 0:
                // Route 0 casts to BaseActivity, so any subclass of it can serve as the target.
                BaseActivity.onAboutNavClicked((BaseActivity)target, view);
                return;
            case 1:
                LeaderboardActivity.onFilterSummaryClick((LeaderboardActivity)target, view);
                return;
            case 2:
                MapHolderActivity.onMapMenuCloseClick((MapHolderActivity)target, view);
                return;
            case 3:
                DebugGeneralFragment.onClearDatabasesClick((DebugGeneralFragment)target, view);
                return;
            case 4:
                LoginActivity.onLoginButtonClick((LoginActivity)target, view);
                return;
            // Route 5 and any other unlisted value open the selfie through the tracking info
            // fragment.
            default:
                TrackingInfoFragment.openSelfie((TrackingInfoFragment)target, view);
        }
    }
}

/*
 * Turns a click into a call to one of seven static handlers, selected by the type code. The
 * handler gets the stored target and the clicked view. The target is held untyped, and for code 5
 * it is an AlertDialog rather than a screen or widget.
 */
package de.cyverix.app.favorites;

import android.view.View;

import de.cyverix.app.leaderboard.LeaderboardActivity;
import de.cyverix.app.map.fragments.GoogleMapsFragment;
import de.cyverix.app.selfie.SelfieShareActivity;
import de.cyverix.app.settings.DebugGeneralFragment;
import de.cyverix.app.tracking.LoginActivity;
import de.cyverix.app.tracking.widget.TrackingStatusLine;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ViewClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 through 5 map one to one. Code 6 and any value outside that range reach the
        // tracking status line handler, so an unexpected code casts the target to
        // TrackingStatusLine and fails if it is anything else.
        switch (this.type) {
            case 0:
                FavoritesActivity.onSearchCloseClick((FavoritesActivity) this.target, view);
                return;
            case 1:
                LeaderboardActivity.onFilterApplyClick((LeaderboardActivity) this.target, view);
                return;
            case 2:
                GoogleMapsFragment.onLocationSwitchClick((GoogleMapsFragment) this.target, view);
                return;
            case 3:
                SelfieShareActivity.onDoneClick((SelfieShareActivity) this.target, view);
                return;
            case 4:
                DebugGeneralFragment.onClearLogcatClick((DebugGeneralFragment) this.target, view);
                return;
            case 5:
                LoginActivity.dismissInfoDialog((androidx.appcompat.app.AlertDialog) this.target, view);
                return;
            default:
                TrackingStatusLine.onTrackingTriggerClick((TrackingStatusLine) this.target, view);
                return;
        }
    }
}

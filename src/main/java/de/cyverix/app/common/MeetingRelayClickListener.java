/*
 * Relays view clicks to one of three handlers with a stored text value, chosen by route.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.home.HomeActivity;
import de.cyverix.app.map.MapHolderActivity;

public final class MeetingRelayClickListener implements View.OnClickListener {
    public final MeetingBaseActivity activity;
    public final int route;
    public final String text;

    public MeetingRelayClickListener(MeetingBaseActivity activity, String text, int route) {
        this.activity = activity;
        this.text = text;
        this.route = route;
    }

    @Override
    public void onClick(View view) {
        // Routes 1 and 2 narrow the stored activity to HomeActivity or MapHolderActivity, so the
        // activity passed in must be that subclass. Route 0 accepts any MeetingBaseActivity.
        // Values other than 0 and 1 reach the add-favorite handler.
        switch (route) {
            case 0:
                MeetingBaseActivity.onSelfieClick(activity, text, view);
                return;
            case 1:
                HomeActivity.onPhotoSharingTileClick((HomeActivity)activity, text, view);
                return;
            default:
                MapHolderActivity.onAddFavoriteClick((MapHolderActivity)activity, text, view);
        }
    }
}

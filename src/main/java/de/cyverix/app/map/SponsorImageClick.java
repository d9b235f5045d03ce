/*
 * Gives the tap on a sponsor image its own static entry point and passes it unchanged to
 * MapDetailsButtonItem.openUrlOnClick with the activity, URL and view.
 */
package de.cyverix.app.map;

import android.view.View;

/**
 * Holds the tap on a sponsor image that MapHolderActivity.startSponsorImageTimer shows: it opens
 * the sponsor's link as the other links of the athlete details open.
 */
public final class SponsorImageClick {

    private SponsorImageClick() {
    }

    public static void onSponsorImageClick(MapHolderActivity activity, String url, View view) {
        MapDetailsButtonItem.openUrlOnClick(activity, url, view);
    }
}

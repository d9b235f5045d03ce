package de.cyverix.app.map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Holds the tap on a sponsor image that MapHolderActivity.startSponsorImageTimer shows: it opens
 * the sponsor's link. Only strings starting with "http" open a view intent, as for the other
 * links of the athlete details.
 */
public final class MapHolderActivity$startSponsorImageTimer$1 {

    private MapHolderActivity$startSponsorImageTimer$1() {
    }

    public static void onSponsorImageClick(MapHolderActivity activity, String url, View view) {
        if (url.startsWith("http")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}

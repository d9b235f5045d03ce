/*
 * Routes clicks from three kinds of map detail views to static handlers, each given the stored
 * activity, value and clicked view.
 */
package de.cyverix.app.map;

import android.view.View;

import de.cyverix.app.common.dom.AthleteDetailInfoSection;

import java.io.Serializable;

public final class SponsorImageClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Holds a String for kinds 0 and 1 and an AthleteDetailInfoSection for any other kind;
     * Serializable is their shared type.
     */
    public final Serializable value;
    public final MapHolderActivity activity;

    public SponsorImageClickListener(Serializable serializable, MapHolderActivity mapHolderActivity, int kind) {
        this.kind = kind;
        this.value = serializable;
        this.activity = mapHolderActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SponsorImageClick.onSponsorImageClick(activity, (String) value, view);
                return;
            case 1:
                MapHolderActivity.onFavoriteClick(activity, (String) value, view);
                return;
            // Covers kind 2 and any value outside 0 and 1.
            default:
                MapDetailsButtonItem.openInfoSectionOnClick((AthleteDetailInfoSection) value, activity, view);
                return;
        }
    }
}

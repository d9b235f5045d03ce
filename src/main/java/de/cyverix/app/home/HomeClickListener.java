package de.cyverix.app.home;

import android.view.View;

/**
 * Type 0 opens the web view tile's module and any other value the leaderboard tile's, both with the stored value.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int type;
    public final HomeActivity activity;
    public final String value;

    /**
     * Type is the last argument here, unlike the shared dispatchers.
     */
    public HomeClickListener(HomeActivity homeActivity, String value, int type) {
        this.type = type;
        this.activity = homeActivity;
        this.value = value;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                HomeActivity.onWebViewTileClick(activity, value, view);
                return;
            default:
                HomeActivity.onLeaderboardTileClick(activity, value, view);
                return;
        }
    }
}

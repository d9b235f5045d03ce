/*
 * Lets one View.OnClickListener class serve four click handlers, each needing a target object and
 * one extra argument. The route set at construction decides which static handler runs and which
 * types target and argument are cast to. Nothing is checked before those casts.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.common.data.FavoriteData;
import de.cyverix.app.common.dom.SplitResult;
import de.cyverix.app.favorites.FavoritesListAdapter;
import de.cyverix.app.tracking.LoginRelayActivity;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

public final class FavoriteClickRouter implements View.OnClickListener {
    public final Object argument;
    public final int route;
    public final Object target;

    public FavoriteClickRouter(int route, Object target, Object argument) {
        this.route = route;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        // A route that does not match the stored objects only fails at click time, with a
        // ClassCastException. Route 3, or any value outside 0 to 2, goes to the URL handler with a
        // string argument.
        switch (route) {
            case 0:
                MeetingBaseActivity.onLeaderboardClick((MeetingBaseActivity)target, (String)argument, view);
                return;
            case 1:
                FavoritesListAdapter.onCardClick((FavoritesListAdapter)target, (FavoriteData)argument, view);
                return;
            case 2:
                LoginRelayActivity.onSplitResultClick((LoginRelayActivity)target, (SplitResult)argument, view);
                return;
            default:
                TrackingInfoFragment.openUrl((TrackingInfoFragment)target, (String)argument, view);
        }
    }

    // Shortcut for the tracking info URL route.
    public FavoriteClickRouter(String argument, TrackingInfoFragment target) {
        // Route 3 is not a listed case, so the click reaches the default branch, which is the URL
        // handler.
        this.route = 3;
        this.argument = argument;
        this.target = target;
    }
}

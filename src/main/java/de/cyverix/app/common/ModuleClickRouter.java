/*
 * Dispatches view clicks to six static handlers spread over six classes, each handler taking a
 * target and one argument. The route fixed at construction picks the handler and the casts applied
 * to the two stored objects.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.common.dom.MeetingModule;
import de.cyverix.app.common.dom.SearchFilterItem;
import de.cyverix.app.common.dom.TrackingModule;
import de.cyverix.app.favorites.FavoritesActivity;
import de.cyverix.app.home.HomeActivity;
import de.cyverix.app.map.MapHolderActivity;
import de.cyverix.app.settings.SettingsActivity;
import de.cyverix.app.tracking.LoginActivity;

public final class ModuleClickRouter implements View.OnClickListener {
    public final Object argument;
    public final int route;
    public final Object target;

    public ModuleClickRouter(int route, Object target, Object argument) {
        this.route = route;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (route) {
            case 0:
                // Here the roles swap: target holds the MeetingModule and argument holds the
                // activity. Callers must build route 0 in that order.
                MeetingBaseActivity.onSocialClick((MeetingModule)target, (MeetingBaseActivity)argument, view);
                return;
            case 1:
                FavoritesActivity.onSearchFilterClick((FavoritesActivity)target, (SearchFilterItem)argument, view);
                return;
            case 2:
                HomeActivity.onTrackingTileClick((HomeActivity)target, (String)argument, view);
                return;
            case 3:
                MapHolderActivity.onVideoClick((MapHolderActivity)target, (String)argument, view);
                return;
            case 4:
                SettingsActivity.onAppVersionClicked((SettingsActivity)target, (MeetingBaseActivity)argument, view);
                return;
            // Route 5, or any number outside 0 to 4, opens the login FAQ link and needs a
            // LoginActivity target with a TrackingModule argument.
            default:
                LoginActivity.openLoginFaqLink((LoginActivity)target, (TrackingModule)argument, view);
        }
    }
}

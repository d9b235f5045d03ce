/*
 * Forwards a view click to one of five static handlers, chosen by the type code given at
 * construction. The handler gets the stored target, the stored item and the clicked view. Target
 * and item are held as Object and cast only when a click arrives, so a mismatched pair shows up as
 * a ClassCastException then, not when the listener is built.
 */
package de.cyverix.app.favorites;

import android.view.View;

import de.cyverix.app.common.data.FavoriteData;
import de.cyverix.app.common.dom.TutorialScreen;
import de.cyverix.app.home.HomeActivity;
import de.cyverix.app.leaderboard.LeaderboardListAdapter;
import de.cyverix.app.leaderboard.dom.Leader;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object item;

    public ItemClickListener(int type, Object target, Object item) {
        this.type = type;
        this.target = target;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 3 each name one handler, and 4 or any other value falls to the tutorial
        // screen handler. LeaderboardListAdapter builds this listener with code 3, so its row taps
        // land in onLeaderClicked.
        switch (type) {
            case 0:
                FavoritesActivity.onUndoRemoveClick((FavoritesActivity) target, (FavoriteData) item, view);
                return;
            case 1:
                FavoritesSearchAdapter.onSearchResultClick((FavoritesSearchAdapter) target, (FavoriteData) item, view);
                return;
            case 2:
                HomeActivity.onFavoritesTileClick((HomeActivity) target, (String) item, view);
                return;
            case 3:
                LeaderboardListAdapter.onLeaderClicked((LeaderboardListAdapter) target, (Leader) item, view);
                return;
            default:
                TutorialPagerFragment.onTutorialScreenClick((TutorialPagerFragment) target, (TutorialScreen) item, view);
                return;
        }
    }
}

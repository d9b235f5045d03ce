package de.cyverix.app.home;

import android.view.View;

/**
 * Type 0 opens a module and any other value a menu entry, both with the stored value.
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
        int type = this.type;
        String value = this.value;
        HomeActivity homeActivity = this.activity;
        switch (type) {
            case 0:
                HomeActivity.onModuleClick(homeActivity, value, view);
                return;
            default:
                HomeActivity.onMenuClick(homeActivity, value, view);
                return;
        }
    }
}

/*
 * Relays a changed List to one of two static handlers, together with a target and a second
 * argument both fixed at construction.
 */
package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.WorkManager;

import de.cyverix.app.common.data.OverlayCategoryData;
import de.cyverix.app.map.fragments.GoogleMapsFragment;

import java.util.List;

/**
 * The data argument is a second fixed argument whose type depends on type: the WorkManager for 0,
 * an OverlayCategoryData otherwise.
 */
public final class ListObserver implements Observer {
    public final int type;
    public final Object target;
    public final Object data;

    public ListObserver(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // The value is cast to List before the switch, so a non-list emission fails for either
        // code before any handler runs.
        int type = this.type;
        Object data = this.data;
        Object target = this.target;
        List list = (List) value;
        // Code 0 goes to the splash screen's meeting list work handler, and every other value goes
        // to the map fragment's overlay handler.
        switch (type) {
            case 0:
                SplashActivity.onMeetingListWorkInfo((SplashActivity) target, (WorkManager) data, list);
                return;
            default:
                GoogleMapsFragment.onOverlayItemsLoaded((GoogleMapsFragment) target, (OverlayCategoryData) data, list);
                return;
        }
    }
}

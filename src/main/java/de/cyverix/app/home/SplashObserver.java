package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.WorkManager;

import java.util.List;

/**
 * Observes work info lists on the splash screen. The same WorkManager is handed to the handler
 * with every change.
 */
public final class SplashObserver implements Observer {
    public final int type;
    public final SplashActivity activity;
    public final WorkManager workManager;

    public SplashObserver(SplashActivity splashActivity, WorkManager workManager, int type) {
        this.type = type;
        this.activity = splashActivity;
        this.workManager = workManager;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Type 0 handles the default meeting config work; every other value handles the global
        // config work.
        switch (type) {
            case 0:
                SplashActivity.onDefaultMeetingConfigWorkInfo(activity, workManager, (List) value);
                return;
            default:
                SplashActivity.onGlobalConfigWorkInfo(activity, workManager, (List) value);
                return;
        }
    }
}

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
    public final WorkManager workRequest;

    public SplashObserver(SplashActivity splashActivity, WorkManager workRequest, int type) {
        this.type = type;
        this.activity = splashActivity;
        this.workRequest = workRequest;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int type = this.type;
        WorkManager workRequest = this.workRequest;
        SplashActivity splashActivity = this.activity;
        // Type 0 handles the default meeting config work; every other value handles the global
        // config work.
        switch (type) {
            case 0:
                SplashActivity.onDefaultMeetingConfigWorkInfo(splashActivity, workRequest, (List) value);
                return;
            default:
                SplashActivity.onGlobalConfigWorkInfo(splashActivity, workRequest, (List) value);
                return;
        }
    }
}

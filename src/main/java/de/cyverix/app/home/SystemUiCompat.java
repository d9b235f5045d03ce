/*
 * Thin wrappers over platform window and activity manager calls.
 */
package de.cyverix.app.home;

import android.app.ActivityManager;
import android.view.Window;
import android.view.WindowInsetsController;

import java.util.List;

public final class SystemUiCompat {
    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A null package, pid 0 and limit 0 ask for exit records of the caller's own package, with
        // no pid filter and no count limit.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void setEdgeToEdge(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setNavigationBarsDark(WindowInsetsController windowInsetsController) {
        // Value 0 under the light navigation mask clears only that flag and leaves other
        // appearance bits as they were.
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}

/*
 * Sets the light status bar appearance under a mask of that same flag, so other appearance bits
 * stay untouched.
 */
package de.cyverix.app.home;

import android.view.WindowInsetsController;

public final class StatusBarCompat {
    public static void setStatusBarsLight(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}

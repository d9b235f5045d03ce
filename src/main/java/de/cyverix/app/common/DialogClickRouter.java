/*
 * Lets one DialogInterface.OnClickListener class serve four dialog button handlers. The route
 * chosen at construction picks which static handler receives the stored target, the dialog and the
 * pressed button index.
 */
package de.cyverix.app.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

import de.cyverix.app.home.SplashActivity;
import de.cyverix.app.selfie.SelfieActivity;
import de.cyverix.app.tracking.widget.TrackingStatusLine;

public final class DialogClickRouter implements DialogInterface.OnClickListener {
    public final int route;
    public final KeyEvent.Callback target;

    public DialogClickRouter(KeyEvent.Callback target, int route) {
        this.route = route;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only 0 to 2 are matched exactly. Any other route, such as 3 or -1, reaches the GPS
        // confirm handler, which needs a TrackingStatusLine target or the cast throws
        // ClassCastException.
        switch (route) {
            case 0:
                MeetingBaseActivity.onFavoritePushDeclined((MeetingBaseActivity)target, dialog, which);
                return;
            case 1:
                SplashActivity.onRetryClick((SplashActivity)target, dialog, which);
                return;
            case 2:
                SelfieActivity.onSettingsDialogClick((SelfieActivity)target, dialog, which);
                return;
            default:
                TrackingStatusLine.onActivateGpsConfirm((TrackingStatusLine)target, dialog, which);
        }
    }
}

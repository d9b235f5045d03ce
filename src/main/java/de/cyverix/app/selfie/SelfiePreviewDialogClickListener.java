/*
 * Forwards a dialog button click to one of two handlers in different classes, chosen by op. It
 * casts the stored target to the class that handler expects and passes the dialog and button index
 * on unchanged.
 */
package de.cyverix.app.selfie;

import android.content.DialogInterface;
import android.view.KeyEvent;

import de.cyverix.app.tracking.widget.TrackingStatusLine;

public final class SelfiePreviewDialogClickListener implements DialogInterface.OnClickListener {

    public final int op;
    public final KeyEvent.Callback target;

    public SelfiePreviewDialogClickListener(KeyEvent.Callback target, int op) {
        this.op = op;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The target's type must match the op: op 0 needs a SelfiePreviewActivity and any other op
        // a TrackingStatusLine, or the cast throws ClassCastException.
        switch (op) {
            case 0:
                SelfiePreviewActivity.onPermissionDialogClicked((SelfiePreviewActivity) target, dialogInterface, i);
                return;
            default:
                TrackingStatusLine.onLogoutConfirm((TrackingStatusLine) target, dialogInterface, i);
                return;
        }
    }
}

/*
 * Forwards a view click to one of two static SelfieActivity handlers, chosen by the op fixed at
 * construction, passing on the stored activity and the clicked view.
 */
package de.cyverix.app.selfie;

import android.view.View;

public final class SelfieActionClickListener implements View.OnClickListener {
    public final int op;
    public final SelfieActivity activity;

    public SelfieActionClickListener(SelfieActivity activity, int op) {
        this.op = op;
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Op 0 goes to the capture handler; any other value, not only 1, falls through to the
        // gallery handler.
        switch(this.op) {
            case 0: {
                SelfieActivity.onCaptureButtonClick(this.activity, view);
                return;
            }
            default: {
                SelfieActivity.onGalleryButtonClick(this.activity, view);
            }
        }
    }
}

/*
 * Forwards a view click to SelfieActivity's flip-camera or back handler, chosen by the op fixed at
 * construction, with the stored activity and the clicked view.
 */
package de.cyverix.app.selfie;

import android.view.View;

public final class SelfieClickListener implements View.OnClickListener {
    public final int op;
    public final SelfieActivity activity;

    public SelfieClickListener(SelfieActivity activity, int op) {
        this.op = op;
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Only op 0 reaches the flip handler; every other value goes to the back handler.
        switch(this.op) {
            case 0: {
                SelfieActivity.onFlipCameraButtonClick(this.activity, view);
                return;
            }
            default: {
                SelfieActivity.onBackButtonClick(this.activity, view);
            }
        }
    }
}

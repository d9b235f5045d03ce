/*
 * Relays a dialog button press to a static handler on the stored activity, forwarding the dialog
 * and the pressed button index unchanged.
 */
package de.cyverix.app.home;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import de.cyverix.app.news.NewsActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final AppCompatActivity activity;

    public DialogClickListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only 0 selects the splash cancel handler. Every other code casts the activity to
        // NewsActivity, which throws if it is not one.
        switch (this.type) {
            case 0:
                SplashActivity.onCancelClick((SplashActivity) this.activity, dialogInterface, which);
                return;
            default:
                NewsActivity.onPushConfirmClick((NewsActivity) this.activity, dialogInterface, which);
                return;
        }
    }
}

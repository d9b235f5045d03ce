/*
 * Holds an edit field and two activity references taken when the dialog is built. On a dialog
 * click it hands them, with the dialog and the button index, to
 * SettingsActivity.onDebugCodeConfirmed.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import de.cyverix.app.common.MeetingBaseActivity;
import de.cyverix.app.common.widget.MikaEditText;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final SettingsActivity activity;
    public final MeetingBaseActivity meetingActivity;

    public SettingsDialogClickListener(MikaEditText editText, SettingsActivity activity, MeetingBaseActivity meetingActivity) {
        this.editText = editText;
        this.activity = activity;
        this.meetingActivity = meetingActivity;
    }

    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int item) {
        // No button check happens here; every button of the dialog reaches the handler together
        // with its index.
        SettingsActivity.onDebugCodeConfirmed(this.editText, this.activity, this.meetingActivity, dialog, item);
    }
}

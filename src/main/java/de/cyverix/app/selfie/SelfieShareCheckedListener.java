/*
 * Forwards a toggle change to a share handler in SelfieShareActivity or an audio-feedback handler
 * in TrackingInfoFragment, chosen by op, along with the button and its new checked state.
 */
package de.cyverix.app.selfie;

import android.widget.CompoundButton;

import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

public final class SelfieShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int op;
    public final Object target;

    public SelfieShareCheckedListener(int op, Object target) {
        this.op = op;
        this.target = target;
    }

    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Target is held as Object, so op 0 requires a SelfieShareActivity and any other op a
        // TrackingInfoFragment; a mismatch throws ClassCastException on the first change.
        switch(this.op) {
            case 0: {
                SelfieShareActivity.onShareToggleChanged(((SelfieShareActivity)this.target), button, isChecked);
                return;
            }
            default: {
                TrackingInfoFragment.onAudioFeedbackToggled(((TrackingInfoFragment)this.target), button, isChecked);
            }
        }
    }
}

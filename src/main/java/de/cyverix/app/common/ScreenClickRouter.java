/*
 * Serves ten click handlers that need only one object, kept as target: an activity, a fragment or
 * a dialog fragment. The route given at construction selects which static handler gets the target
 * and the clicked view. It also fixes the type that target is cast to.
 */
package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment;
import de.cyverix.app.map.MapHolderActivity;
import de.cyverix.app.selfie.SelfiePreviewActivity;
import de.cyverix.app.selfie.SelfieShareActivity;
import de.cyverix.app.settings.DebugGeneralFragment;
import de.cyverix.app.settings.DebugIAPFragment;
import de.cyverix.app.settings.SettingsActivity;
import de.cyverix.app.tracking.LoginActivity;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;

public final class ScreenClickRouter implements View.OnClickListener {
    public final int route;
    public final Object target;

    public ScreenClickRouter(int route, Object target) {
        this.route = route;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns right after its handler, so exactly one handler runs per click. A
        // target that does not match its route's type throws ClassCastException here.
        switch (route) {
            case 0:
                MeetingBaseActivity.onRemoveFromMyMeetingsClick((MeetingBaseActivity)target, view);
                return;
            case 1:
                PushSettingsDialogFragment.onConfirmClicked((PushSettingsDialogFragment)target, view);
                return;
            case 2:
                MapHolderActivity.onMapMenuButtonClick((MapHolderActivity)target, view);
                return;
            case 3:
                SelfiePreviewActivity.onBackClicked((SelfiePreviewActivity)target, view);
                return;
            case 4:
                SelfieShareActivity.onBackClick((SelfieShareActivity)target, view);
                return;
            case 5:
                DebugGeneralFragment.onEditApiKeyClick((DebugGeneralFragment)target, view);
                return;
            case 6:
                DebugIAPFragment.onConsumeAllClick((DebugIAPFragment)target, view);
                return;
            case 7:
                SettingsActivity.onMetricUnitsDisabled((SettingsActivity)target, view);
                return;
            case 8:
                LoginActivity.onInfoButtonClick((LoginActivity)target, view);
                return;
            // Route 9 and every value not matched above, negatives included, go to the tutorial
            // view handler.
            default:
                TutorialPagerFragment.onTutorialViewClick((TutorialPagerFragment)target, view);
        }
    }
}

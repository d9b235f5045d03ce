/*
 * Forwards a view click to DebugGeneralFragment's edit-environment or crash handler, chosen by the
 * op set at construction, passing the stored fragment and the clicked view.
 */
package de.cyverix.app.settings;

import android.view.View;

public final class DebugGeneralActionListener implements View.OnClickListener {
    public final int op;
    public final DebugGeneralFragment fragment;

    public DebugGeneralActionListener(DebugGeneralFragment fragment, int op) {
        this.op = op;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Op 0 selects the edit handler; any other value selects the crash handler.
        switch(this.op) {
            case 0: {
                DebugGeneralFragment.onEditEnvClick(this.fragment, view);
                return;
            }
            default: {
                DebugGeneralFragment.onCrashClick(this.fragment, view);
            }
        }
    }
}

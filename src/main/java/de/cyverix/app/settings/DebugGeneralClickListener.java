/*
 * Forwards a view click to DebugGeneralFragment's disable or logcat-refresh handler, chosen by the
 * op fixed at construction, with the stored fragment and the clicked view.
 */
package de.cyverix.app.settings;

import android.view.View;

public final class DebugGeneralClickListener implements View.OnClickListener {
    public final int op;
    public final DebugGeneralFragment fragment;

    public DebugGeneralClickListener(DebugGeneralFragment fragment, int op) {
        this.op = op;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Only op 0 reaches the disable handler; all other values fall through to the refresh
        // handler.
        switch(this.op) {
            case 0: {
                DebugGeneralFragment.onDisableClick(this.fragment, view);
                return;
            }
            default: {
                DebugGeneralFragment.onRefreshLogcatClick(this.fragment, view);
            }
        }
    }
}

/*
 * Binds a view click to one of two MeetingBaseActivity handlers and passes the stored text along.
 * Route 0 goes to the news handler, and every other route goes to the web view handler.
 */
package de.cyverix.app.common;

import android.view.View;

public final class MeetingActivityClickListener implements View.OnClickListener {
    public final MeetingBaseActivity activity;
    public final int route;
    public final String text;

    public MeetingActivityClickListener(MeetingBaseActivity activity, String text, int route) {
        this.route = route;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        switch (route) {
            case 0:
                MeetingBaseActivity.onNewsClick(activity, text, view);
                return;
            default:
                MeetingBaseActivity.onWebViewClick(activity, text, view);
        }
    }
}

/*
 * Shows a race clock in seconds, ticked once per second by a Timer. Callers set the start value
 * and the direction, then call startCounter. Each tick is posted to the UI thread of the view's
 * activity, where the text is set and the value moves one step. stopCounter cancels the timer.
 */
package de.cyverix.app.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

import de.cyverix.app.common.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RaceTimeTextView extends MaterialTextView implements CustomFontAwareView {

    // properties
    private Boolean isCountUp = true;
    private long timeInSeconds;
    private Boolean running = false;
    private Timer timer;

    //region Constructor
    public RaceTimeTextView(Context context) {
        super(context);
        init(context);
    }
    public RaceTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public RaceTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    //endregion

    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

    public void setIsCountUp(Boolean isCountUp) {
        this.isCountUp = isCountUp;
    }

    public void setTime(long timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }

    public void startCounter() {
        // A cancelled Timer cannot be scheduled again, so stopping first clears the old timer and
        // lets a new one be created; calling start twice never leaves two timers running.
        stopCounter();
        if (timer == null) {
            timer = new Timer("RaceTimeCounter");
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity mainActivity = AppUtils.getContextAsActivity(RaceTimeTextView.this);
                if (mainActivity != null) {
                    // If the view's context yields no activity, that tick is skipped and the value
                    // does not change.
                    mainActivity.runOnUiThread(timerRunnable);
                }
            }
        }, 0, 1000);
    }

    public void stopCounter() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is shown before it is stepped, so after setTime(90) while counting up, the
            // text shows 90 and then 91 a second later.
            setText(AppUtils.formatRaceTime(timeInSeconds));
            if (isCountUp) {
                timeInSeconds++;
            } else {
                timeInSeconds--;
            }
        }
    };

}

// Stand-in for Google Play services' activity recognition (play-services-location): hands out the
// client stand-in, which detects nothing (no motion sensors here).
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {

    private ActivityRecognition() {
    }

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }
}

// Stand-in for Google Play services' ActivityRecognitionClient (play-services-location): there are
// no motion sensors here, so requests are only answered with completed Tasks and nothing is ever
// detected; a test sends an ActivityRecognitionResult to the receiver itself.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ActivityRecognitionClient {

    ActivityRecognitionClient(Context context) {
    }

    /**
     * detectionIntervalMillis and callbackIntent are ignored, and the PendingIntent is never sent.
     */
    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        return Tasks.forResult(null);
    }
}

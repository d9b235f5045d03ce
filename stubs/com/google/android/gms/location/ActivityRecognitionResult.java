// Stand-in for Google Play services' ActivityRecognitionResult (play-services-location): the
// probable activities, most probable first, carried in an Intent as the marshalled Parcel bytes
// under the SDK's extra name.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the detected activities sorted by confidence, highest first. Its Parcel bytes use this
 * stub's own layout: a count, then a type and confidence pair for each activity, then the two
 * times. The SDK's class uses its SafeParcelable form instead, so extractResult decodes only bytes
 * written by this class.
 */
public class ActivityRecognitionResult implements Parcelable {

    static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final List<DetectedActivity> probableActivities;
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time, long elapsedRealtimeMillis) {
        List<DetectedActivity> sorted = new ArrayList<>(probableActivities);
        sorted.sort(Comparator.comparingInt(DetectedActivity::getConfidence).reversed());
        this.probableActivities = Collections.unmodifiableList(sorted);
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }

    public DetectedActivity getMostProbableActivity() {
        return probableActivities.get(0);
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtimeMillis() {
        return elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        Object extra = intent.getExtras().get(EXTRA_ACTIVITY_RESULT);
        if (extra instanceof ActivityRecognitionResult) {
            return (ActivityRecognitionResult) extra;
        }
        if (extra instanceof byte[]) {
            byte[] bytes = (byte[]) extra;
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            ActivityRecognitionResult result = CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return result;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(probableActivities.size());
        for (DetectedActivity activity : probableActivities) {
            dest.writeInt(activity.getType());
            dest.writeInt(activity.getConfidence());
        }
        dest.writeLong(time);
        dest.writeLong(elapsedRealtimeMillis);
    }

    public static final Parcelable.Creator<ActivityRecognitionResult> CREATOR = new Parcelable.Creator<ActivityRecognitionResult>() {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel source) {
            int size = source.readInt();
            List<DetectedActivity> activities = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                activities.add(new DetectedActivity(source.readInt(), source.readInt()));
            }
            return new ActivityRecognitionResult(activities, source.readLong(), source.readLong());
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };

    @Override
    public String toString() {
        return "ActivityRecognitionResult [probableActivities=" + probableActivities + ", timeMillis=" + time
                + ", elapsedRealtimeMillis=" + elapsedRealtimeMillis + "]";
    }
}

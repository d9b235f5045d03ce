/*
 * Pulls an activity-recognition result out of an incoming broadcast intent and re-broadcasts its
 * top entry inside the app. The result is read from the raw extra, either as marshalled parcel
 * bytes or as a ready object. If that fails, it falls back to
 * `ActivityRecognitionResult.extractResult`. `onReceive` must assign `mContext` before
 * `processUpdateResult` runs, because that method uses it to reach `LocalBroadcastManager`.
 */
package de.cyverix.app.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.util.Log
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ActivityUpdateReceiver : BroadcastReceiver() {
    private val tag = "ACME-PRL-1567-ActivityUpdateReceiver"
    /**
     * Reassigned on every `onReceive`; being `lateinit`, reading it before the first broadcast
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var mContext: Context

    override fun onReceive(context: Context?, intent: Intent) {
        mContext = context!!
        // True when either the raw extra key is present or the library reports a result; when
        // false, only the `extractResult` fallback below is tried.
        val hasResult = intent.hasExtra(
            "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT"
        ) || ActivityRecognitionResult.hasResult(intent)

        val result = if (hasResult) {
            intent.extras?.let { extras ->
                when (val result = extras["com.google.android.location.internal.EXTRA_ACTIVITY_RESULT"]) {
                    is ByteArray -> {
                        // Rebuild the result from its marshalled parcel bytes
                        val creator = ActivityRecognitionResult.CREATOR
                        checkNotNull(creator)
                        val parcel = Parcel.obtain()
                        // `unmarshall` leaves the read position at the end of the copied bytes, so
                        // the next line rewinds to 0 before `createFromParcel` reads.
                        parcel.unmarshall(result, 0, result.size)
                        parcel.setDataPosition(0)
                        val parsed = creator.createFromParcel(parcel)
                        parcel.recycle()
                        parsed
                    }
                    is ActivityRecognitionResult -> result
                    else -> null
                }
            }
        } else {
            // A null here, or from an extra of any other type, makes the code try `extractResult`;
            // if that is also null, nothing is broadcast.
            null
        }

        (result ?: ActivityRecognitionResult.extractResult(intent))?.let {
            processUpdateResult(it)
        }
    }

    private fun processUpdateResult(result: ActivityRecognitionResult) {
        Log.d(tag, result.probableActivities[0].toString())

        Log.d(tag, result.probableActivities.toString())

        val intent = Intent("mostProbableActivity")
        // Only the first entry of `probableActivities` is sent, e.g. type 3 passes through
        // unchanged, while 23 or -1 become `DetectedActivity.UNKNOWN`.
        val code = result.probableActivities[0].type
        // Out-of-range activity types are reported as 4 (unknown)
        intent.putExtra(
            "mostProbableActivity",
            if (code > 22 || code < 0) DetectedActivity.UNKNOWN else code
        )
        // Confidence is taken unchanged from the same first entry, even when its type was
        // replaced.
        intent.putExtra("mostProbableActivityConfidence", result.probableActivities[0].confidence)

        // Only receivers registered with `LocalBroadcastManager` for the action
        // "mostProbableActivity" in this process get the intent.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }
}

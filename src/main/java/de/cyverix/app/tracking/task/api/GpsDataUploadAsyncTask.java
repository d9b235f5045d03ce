/*
 * Uploads one batch of GPS data for a meeting and participant off the main thread. Back on the
 * main thread, it has the owning TrackingGpsService clear that batch only if the server accepted
 * it. Failures are logged and yield null, which leaves the service untouched.
 */
package de.cyverix.app.tracking.task.api;

import retrofit2.Call;
import retrofit2.Response;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.tracking.TrackingGpsService;
import de.cyverix.app.tracking.dom.GPSUploadData;

import okhttp3.ResponseBody;

public class GpsDataUploadAsyncTask extends AsyncTask<GPSUploadData, Void, GPSUploadData> {

    /**
     * Injection runs in the constructor, so apiClient is set before execute can reach
     * doInBackground.
     */
    public GpsDataUploadAsyncTask(TrackingGpsService context) {
        this.context = context;
        ((MikaApplication)context.getApplication()).getComponent().inject(this);
    }

    private final String TAG = "MIKA-PRL-1567-GpsDataUploadAsyncTask";

    ApiClient apiClient;
    Gson gson;

    private final TrackingGpsService context;

    @Override
    public GPSUploadData doInBackground(GPSUploadData... gpsUploadDatas) {
        // Only the first argument is used; calling execute with no arguments throws here, outside
        // the try.
        GPSUploadData gpsUploadData = gpsUploadDatas[0];

        Log.v(TAG, String.format("Uploading %s GPS data items ...", gpsUploadData.getGeoData().size()));

        Call<ResponseBody> call = apiClient.postGPSData(gpsUploadData.getIdMeeting(), gpsUploadData.getIdParticipant(), gpsUploadData,AppConstants.PARAM_USER_LANG);
        try {
            Response<ResponseBody> response = call.execute();
            // Any 2xx code counts as success and returns the same batch object for onPostExecute.
            if (response != null && response.isSuccessful()) {
                Log.v(TAG, String.format("GPS data uploaded with HTTP code: %s", response.code()));
                return gpsUploadData;
            }
            // A 500, for example, is logged as a warning with code 500 and falls through to return
            // null.
            String errorMessage = response != null ? "" + response.code() : "null";
            Log.w(TAG, String.format("Could not process %s for participantId: %s and meetingId: %s ; Response code: %s", "Post-GPS-Data", gpsUploadData.getIdParticipant(), gpsUploadData.getIdMeeting(), errorMessage));
        } catch (Exception e) {
            Log.e(TAG, String.format("Could not process %s for participantId: %s and meetingId: %s ; Error Message:  %s", "Post-GPS-Data", gpsUploadData.getIdParticipant(), gpsUploadData.getIdMeeting(), e.getMessage()), e);
        }

        return null;
    }

    @Override
    public void onPostExecute(GPSUploadData gpsUploadedData) {
        // Null means failure, so clearAndReset runs only for an accepted batch.
        if (gpsUploadedData != null)
            context.clearAndReset(gpsUploadedData);
    }

}

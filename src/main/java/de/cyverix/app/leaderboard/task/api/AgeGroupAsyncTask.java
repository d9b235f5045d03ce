/*
 * Fetches age groups for one meeting across a list of event keys on a background thread, sending
 * one blocking request per key. Each event's parsed groups go to the partial loader as soon as
 * they arrive, and a single success flag goes to the final loader at the end. The constructor
 * pulls the ApiClient and Gson fields from the application's injection component, so both are set
 * before execute is called. Keys are requested in list order. A bad response for one key is logged
 * and skipped, while any thrown exception stops the remaining keys.
 */
package de.cyverix.app.leaderboard.task.api;

import retrofit2.Response;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.dom.AgeGroup;
import de.cyverix.app.leaderboard.dom.AgeGroups;

import java.util.List;

import okhttp3.ResponseBody;

public class AgeGroupAsyncTask extends AsyncTask<Void, AgeGroup, Boolean> {
    private final String TAG = "MIKA-PRL-1567-AgeGroupAsyncTask";

    /**
     * Package-private so the members injector in this package can assign it; apiClient and gson
     * stay null until the constructor's inject call runs.
     */
    ApiClient apiClient;

    Gson gson;

    private final String meetingId;

    private final List<String> eventKeyList;

    private final AgeGroupsPartialLoader partialLoader;
    private final AgeGroupsFinalLoader finalLoader;

    public interface AgeGroupsPartialLoader {
        void onAgeGroupsPartiallyLoaded(AgeGroup... age_groups);
    }

    public interface AgeGroupsFinalLoader {
        void onAgeGroupsLoadFinished(boolean success);
    }

    public AgeGroupAsyncTask(Activity context,
                             String meetingId,
                             List<String> eventKeyList,
                             AgeGroupsPartialLoader partialLoader,
                             AgeGroupsFinalLoader finalLoader) {
        this.partialLoader = partialLoader;
        this.finalLoader = finalLoader;

        this.meetingId = meetingId;
        this.eventKeyList = eventKeyList;

        ((MikaApplication) context.getApplication()).getComponent().inject(this);
    }

    @Override
    public Boolean doInBackground(Void... params) {

        Log.d(TAG, String.format("Load AgeGroups for meetingId='%s'; eventKeys='%s'", meetingId, eventKeyList));

        try {

            // For keys [A, B, C]: if B answers 404, A and C still publish and the result is true.
            // If B throws, C is never requested and the result is false, though A's groups were
            // already published.
            for (String eventKey : eventKeyList) {
                Response<ResponseBody> apiResult = apiClient.getEventAgeGroups(meetingId, eventKey, AppConstants.PARAM_USER_LANG).execute();

                // The body is null for non-success responses, so checking it here keeps the
                // string() call below from dereferencing null.
                if (apiResult == null || apiResult.body() == null || apiResult.code() != 200) {
                    String responseCode = apiResult != null ? "" + apiResult.code() : "null";
                    Log.w(TAG, String.format("Could not process Get-AgeGroups for meetingId: %s and eventKey: %s; Response code: %s", meetingId, eventKey, responseCode));
                } else {
                    String bodyJson = apiResult.body().string();

                    AgeGroups ageGroups = gson.fromJson(bodyJson, AgeGroups.class);

                    // An event whose JSON lacks an event definition or age group list publishes
                    // nothing, and the loop moves on without counting it as a failure.
                    if (ageGroups != null &&
                            ageGroups.getEventDefinition() != null &&
                            ageGroups.getEventDefinition().getAgeGroups() != null) {

                        List<AgeGroup> eventAgeGroups = ageGroups.getEventDefinition().getAgeGroups();
                        // publishProgress hands the array to onProgressUpdate on the main thread,
                        // one call per event.
                        publishProgress(eventAgeGroups.toArray(new AgeGroup[eventAgeGroups.size()]));
                    }
                }
            }

            // True only means no exception was thrown; it is also returned when every key got a
            // non-200 answer.
            return true;

        } catch (Exception e) {
            Log.e(TAG,String.format("Could not process Get-AgeGroups for meetingId: %s and eventKeys: %s; ExceptionMsg: %s", meetingId, eventKeyList, e),e);
            //todo handle exception: retry?
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Unboxes null-safely, treating a null result as failure.
        this.finalLoader.onAgeGroupsLoadFinished(result != null && result);
    }

    @Override
    public void onProgressUpdate(AgeGroup... values) {
        this.partialLoader.onAgeGroupsPartiallyLoaded(values);
    }
}

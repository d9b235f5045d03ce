/*
 * Loads split configurations for one event, age group and sex within a meeting, using a single
 * blocking request on a background thread. The result is delivered to the loader on the main
 * thread. Callers pass four strings to execute in fixed order: meeting id, event key, age group,
 * sex. Whether the call succeeds, gets a bad response or throws, the loader receives a non-null
 * list, which is empty on failure.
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
import de.cyverix.app.leaderboard.dom.EventSplitConfig;
import de.cyverix.app.leaderboard.dom.EventSplits;

import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

public class EventSplitsAsyncTask extends AsyncTask<String, Void, EventSplits> {
    private final String TAG = "MIKA-PRL-1567-EventSplitsAsyncTask";

    /**
     * Package-private so the members injector can fill it during construction.
     */
    ApiClient apiClient;

    Gson gson;

    private final EventSplitsLoader eventSplitsLoader;

    public interface EventSplitsLoader {
        void onEventSplitsLoaded(List<EventSplitConfig> event_split_configs);
    }

    public EventSplitsAsyncTask(Activity context, EventSplitsLoader eventSplitsLoader) {
        this.eventSplitsLoader = eventSplitsLoader;

        ((MikaApplication) context.getApplication()).getComponent().inject(this);
    }

    @Override
    public EventSplits doInBackground(String... params) {

        // execute must receive at least four values; these reads sit outside the try, so a shorter
        // array throws on the worker thread instead of being logged.
        String meetingId = params[0];
        String eventKey = params[1];
        String ageGroup = params[2];
        String sex = params[3];

        Log.d(TAG, String.format("Load EventSplits for meetingId='%s'; eventKey='%s'; sex='%s'; ageGroupKey='%s'", meetingId, eventKey, ageGroup, sex));

        try {

            Response<ResponseBody> apiResult = apiClient.getEventSplits(meetingId, eventKey, ageGroup, sex, AppConstants.PARAM_USER_LANG).execute();

            // A non-200 code or a missing body falls through to return null, which onPostExecute
            // turns into an empty list.
            if (apiResult == null || apiResult.body() == null || apiResult.code() != 200) {
                String responseCode = apiResult != null ? "" + apiResult.code() : "null";
                Log.w(TAG, String.format("Could not process Get-EventSplits for meetingId: %s and eventKey: %s; Response code: %s", meetingId, eventKey, responseCode));
            } else {
                String bodyJson = apiResult.body().string();

                // Gson returns null for an empty body string, which also ends up as an empty list.
                return gson.fromJson(bodyJson, EventSplits.class);
            }

        } catch (Exception e) {
            Log.e(TAG,String.format("Could not process Get-EventSplits for meetingId: %s and eventKey: %s; ExceptionMsg: %s", meetingId, eventKey, e),e);
            //todo handle exception: retry?
        }

        return null;
    }

    @Override
    public void onPostExecute(EventSplits event_splits) {
        // A parsed result whose split config list is null is treated the same as a failed request.
        if (event_splits != null && event_splits.getSplitConfigs() != null) {
            this.eventSplitsLoader.onEventSplitsLoaded(event_splits.getSplitConfigs());
        } else {
            this.eventSplitsLoader.onEventSplitsLoaded(Collections.emptyList());
        }
    }
}

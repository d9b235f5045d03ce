/*
 * Loads one page of leaders for a meeting event, split, sex and age group, using a single blocking
 * request on a background thread. execute takes seven strings in order: meeting id, event key,
 * split, sex, age group, offset, limit. A null event key or split is sent as "undefined", and
 * unparsable paging values fall back to 0 and 20. The loader receives the parsed Leaders, or null
 * after any failure, so its callback must handle null.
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
import de.cyverix.app.leaderboard.dom.Leaders;

import okhttp3.ResponseBody;

public class LeaderAsyncTask extends AsyncTask<String, Void, Leaders> {
    private final String TAG = "MIKA-PRL-1567-LeaderAsyncTask";

    /**
     * Package-private so the members injector can assign it before doInBackground runs.
     */
    ApiClient apiClient;

    Gson gson;

    private final LeaderLoader leaderLoader;

    public interface LeaderLoader {
        void onLeaderLoaded(Leaders leaders);
    }

    public LeaderAsyncTask(Activity context, LeaderLoader leaderLoader) {
        this.leaderLoader = leaderLoader;

        ((MikaApplication) context.getApplication()).getComponent().inject(this);
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or text such as "abc", so
     * extractInt("abc", 20) logs a warning and returns 20; the Integer is unboxed to int on
     * return.
     */
    private int extractInt(String stringInt, int defaultValue) {
        try {
            return Integer.valueOf(stringInt);
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not parse stringInt: " + stringInt);
            return defaultValue;
        }
    }

    @Override
    public Leaders doInBackground(String... params) {

        // At least seven values are required; these reads sit outside the try.
        String meetingId = params[0];
        String eventKey = params[1] != null ? params[1] : "undefined";
        String split = params[2] != null ? params[2] : "undefined";
        // Sex and age group are passed on as given, including null.
        String sex = params[3];
        String ageGroup = params[4];
        int offset = extractInt(params[5], 0);
        int limit = extractInt(params[6], 20);

        Log.d(TAG, String.format("Load Leaders for meetingId='%s'; eventKey='%s'; splitKey='%s', sex='%s'; ageGroupKey='%s'", meetingId, eventKey, split, sex, ageGroup));

        try {
            Response<ResponseBody> apiResult = apiClient.getLeader(meetingId, eventKey, split, sex, ageGroup,
                    offset, limit, AppConstants.PARAM_USER_LANG).execute();

            if (apiResult == null || apiResult.body() == null || apiResult.code() != 200) {
                String responseCode = apiResult != null ? "" + apiResult.code() : "null";
                Log.w(TAG, String.format("Could not process Get-Leaders for meetingId: %s and eventKey: %s and splitKey='%s' and sex='%s'; Response code: %s", meetingId, eventKey, split, sex, responseCode));
            } else {
                String bodyJson = apiResult.body().string();

                return gson.fromJson(bodyJson, Leaders.class);
            }

        } catch (Exception e) {
            Log.e(TAG,String.format("Could not process Get-Leaders for meetingId: %s and eventKey: %s and splitKey='%s' and sex='%s'; ExceptionMsg: %s", meetingId, eventKey, split, sex, e),e);
            //todo handle exception: retry?
        }

        return null;
    }

    @Override
    public void onPostExecute(Leaders leaders) {
        // Null is passed through unchanged.
        this.leaderLoader.onLeaderLoaded(leaders);
    }
}

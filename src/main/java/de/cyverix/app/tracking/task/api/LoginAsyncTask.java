/*
 * Verifies a login by fetching a record locator by id and accepting it only if its stored last
 * name and meeting id match the user's input. onPreExecute disables the login button and fades in
 * a progress overlay, and doInBackground runs the blocking request and the match. onPostExecute
 * restores the UI and passes the result to LoginActivity.onLogInResult, with null for every
 * failure.
 */
package de.cyverix.app.tracking.task.api;

import retrofit2.Response;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;
import de.cyverix.app.tracking.LoginActivity;
import de.cyverix.app.tracking.dom.RecordLocator;

import okhttp3.ResponseBody;

public class LoginAsyncTask extends AsyncTask<Void, Void, RecordLocator> {

    public LoginAsyncTask(LoginActivity activity, String meetingId, String recordLocatorId, String lastname) {
        this.activity = activity;
        this.meetingId = meetingId;
        // Because of the trimming, a null id or last name throws in the constructor, and spaces
        // around the input do not spoil the match.
        this.recordLocatorId = recordLocatorId.trim();
        this.lastname = lastname.trim();
        // Straight apostrophes become U+2019, so a typed a'b also matches a stored a’b.
        this.lastnameModified = this.lastname.replace('\'', '\u2019');

        // Runs after the fields are set and fills apiClient and gson before execute can start.
        activity.getMikaApplication().getComponent().inject(this);
    }

    private final String TAG = "MIKA-PRL-1567-LoginAsyncTask";

    ApiClient apiClient;
    Gson gson;

    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;

    private final LoginActivity activity;
    private final String meetingId;
    private final String recordLocatorId;
    private final String lastname;
    private final String lastnameModified;

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        activity.binding.loginButton.setEnabled(false);
        inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        activity.binding.progressBarHolder.setAnimation(inAnimation);
        activity.binding.progressBarHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public RecordLocator doInBackground(Void... voids) {
        try {
            Response<ResponseBody> response = apiClient.getRecordLocator(recordLocatorId).execute();
            // Only exactly 200 passes; any other code, even 204, or a missing body goes to the
            // warning branch.
            if (response != null && response.body() != null && response.raw().code() == 200) {
                // Gson returns null for an empty body, which the null check below rejects.
                String responseBody = response.body().string();
                RecordLocator recordLocator = gson.fromJson(responseBody, RecordLocator.class);
                // Accepted only if the stored lastname is not blank, matches the typed or
                // apostrophe-converted lastname ignoring case, and the meeting id is equal.
                if (recordLocator != null && !(!StringUtils.isNotBlank(recordLocator.getLastname()) || !(StringUtils.equalsIgnoreCase(recordLocator.getLastname(), lastname) || StringUtils.equalsIgnoreCase(recordLocator.getLastname(), lastnameModified)) || !meetingId.equals(recordLocator.getIdMeeting())))
                    return recordLocator;

                Log.d(TAG, String.format("RecordLocator does not match passed params: %s", recordLocator));
            } else {
                String errorMessage = response != null ?  ("" + response.raw().code()) : "null";
                Log.w(TAG, String.format("Could not process %s Response Code:\'%s\' for recordLocatorId: %s", "Get-RecordLocator", errorMessage, recordLocatorId));
            }
        } catch (Exception e) {
            // Network, read and JSON errors all end in null, the same result as a mismatch.
            Log.e(TAG, String.format("Could not process %s for recordLocatorId: %s; ExceptionMsg: %s", "Get-RecordLocator", recordLocatorId, e), e);
        }

        return null;
    }

    @Override
    public void onPostExecute(RecordLocator recordLocator) {

        outAnimation = new AlphaAnimation(1f, 0f);
        outAnimation.setDuration(200);
        activity.binding.progressBarHolder.setAnimation(outAnimation);
        activity.binding.progressBarHolder.setVisibility(View.GONE);
        activity.binding.loginButton.setEnabled(true);

        // Runs after the UI is restored, so the button is enabled whatever the result.
        activity.onLogInResult(recordLocator);
    }
}

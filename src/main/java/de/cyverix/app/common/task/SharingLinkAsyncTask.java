/*
 * Takes the base URL and meeting id from the application, adds the requested link type and an
 * empty last argument, and passes the built link to the observer on the UI thread.
 */
package de.cyverix.app.common.task;

import android.app.Activity;
import android.os.AsyncTask;

import org.apache.commons.lang3.StringUtils;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.Observer;

/**
 * Builds a sharing link off the UI thread. The observer receives it only if it is not blank.
 */
public class SharingLinkAsyncTask extends AsyncTask<String, Void, String> {

    private MikaApplication application;
    private Observer<String> observer;

    public SharingLinkAsyncTask(Activity activity, Observer<String> observer) {
        this.observer = observer;
        this.application = (MikaApplication) activity.getApplication();
    }

    @Override
    public String doInBackground(String... params) {
        // Exactly two parameters are required and only the second, the link type, is used; any
        // other count returns null, so the observer is not called.
        if (params != null && params.length == 2) {
            String linkType = params[1];
            return AppUtils.getSharingLink(application.getBaseURL(), application.getMeetingId(), linkType, "");
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        if (StringUtils.isNotBlank(result)) {
            observer.update(result);
        }
    }
}

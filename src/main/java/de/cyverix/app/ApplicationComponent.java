/*
 * Declares one inject overload per class that receives dependencies from the generated component.
 * DaggerApplicationComponent implements these by setting a shared ApiClient and/or Gson on the
 * task classes, while the BaseActivity and TrackingActivity overloads do nothing. Overloads are
 * chosen by the argument's static type.
 */
package de.cyverix.app;

import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.common.task.api.SplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask;
import de.cyverix.app.tracking.TrackingActivity;
import de.cyverix.app.tracking.task.api.GpsDataUploadAsyncTask;
import de.cyverix.app.tracking.task.api.LoginAsyncTask;

public interface ApplicationComponent {

    void inject(BaseActivity baseActivity);

    void inject(SplitsAsyncTask splitsAsyncTask);

    void inject(AgeGroupAsyncTask ageGroupAsyncTask);

    void inject(EventSplitsAsyncTask eventSplitsAsyncTask);

    void inject(LeaderAsyncTask leaderAsyncTask);

    void inject(NewsRssFeedAsyncTask newsRssFeedAsyncTask);

    void inject(TrackingActivity trackingActivity);

    void inject(GpsDataUploadAsyncTask gpsDataUploadAsyncTask);

    void inject(LoginAsyncTask loginAsyncTask);
}

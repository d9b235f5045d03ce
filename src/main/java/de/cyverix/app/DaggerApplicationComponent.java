/*
 * Generated component that turns an ApplicationModule into the ApplicationComponent used for field
 * injection. Builder requires the module, and build creates ApplicationComponentImpl, whose
 * initialize wraps the ApiClient and Gson factories in DoubleCheck providers. Each inject overload
 * then passes the target to a helper that sets fields through the matching *_MembersInjector.
 * Because the providers cache their first result, all injected tasks share one ApiClient and one
 * Gson for the life of the component.
 */
package de.cyverix.app;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.common.task.api.SplitsAsyncTask;
import de.cyverix.app.common.task.api.SplitsAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask;
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask;
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask_MembersInjector;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask;
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask_MembersInjector;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask;
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask_MembersInjector;
import de.cyverix.app.tracking.TrackingActivity;
import de.cyverix.app.tracking.task.api.GpsDataUploadAsyncTask;
import de.cyverix.app.tracking.task.api.GpsDataUploadAsyncTask_MembersInjector;
import de.cyverix.app.tracking.task.api.LoginAsyncTask;
import de.cyverix.app.tracking.task.api.LoginAsyncTask_MembersInjector;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import java.util.Objects;

public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Objects.requireNonNull rejects a null module at once with NullPointerException rather than
     * waiting for build.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Objects.requireNonNull(applicationModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationModule was never called.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new ApplicationComponentImpl(applicationModule);
    }
  }

  public static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * Created in initialize and never replaced, so the first get fixes the ApiClient for every
     * later injection.
     */
    private Provider<ApiClient> provideApiClientProvider;

    private Provider<Gson> provideGsonProvider;

    private ApplicationComponentImpl(ApplicationModule applicationModule) {

      initialize(applicationModule);
    }

    private void initialize(final ApplicationModule applicationModule) {
      // Wrap each factory in a caching provider unless it already is one
      Provider<ApiClient> apiClientFactory = ApplicationModule_ProvideApiClientFactory.create(applicationModule);
      Objects.requireNonNull(apiClientFactory);
      // DoubleCheck calls the factory at most once, using double-checked locking so concurrent
      // first calls still share one instance. The first get therefore runs module.provideApiClient
      // and builds the OkHttp client and Retrofit.
      this.provideApiClientProvider = DoubleCheck.provider(apiClientFactory);
      Provider<Gson> gsonFactory = ApplicationModule_ProvideGsonFactory.create(applicationModule);
      Objects.requireNonNull(gsonFactory);
      this.provideGsonProvider = DoubleCheck.provider(gsonFactory);
    }

    /**
     * Sets no fields: the activity is left unchanged.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
    }

    @Override
    public void inject(SplitsAsyncTask splitsAsyncTask) {
      injectSplitsAsyncTask(splitsAsyncTask);
    }

    @Override
    public void inject(AgeGroupAsyncTask ageGroupAsyncTask) {
      injectAgeGroupAsyncTask(ageGroupAsyncTask);
    }

    @Override
    public void inject(EventSplitsAsyncTask eventSplitsAsyncTask) {
      injectEventSplitsAsyncTask(eventSplitsAsyncTask);
    }

    @Override
    public void inject(LeaderAsyncTask leaderAsyncTask) {
      injectLeaderAsyncTask(leaderAsyncTask);
    }

    @Override
    public void inject(NewsRssFeedAsyncTask newsRssFeedAsyncTask) {
      injectNewsRssFeedAsyncTask(newsRssFeedAsyncTask);
    }

    @Override
    public void inject(TrackingActivity trackingActivity) {
    }

    @Override
    public void inject(GpsDataUploadAsyncTask gpsDataUploadAsyncTask) {
      injectGpsDataUploadAsyncTask(gpsDataUploadAsyncTask);
    }

    @Override
    public void inject(LoginAsyncTask loginAsyncTask) {
      injectLoginAsyncTask(loginAsyncTask);
    }

    /**
     * Pattern shared by the inject helpers: each get returns the cached instance after its first
     * call, and the helper returns the same object it received.
     */
    private SplitsAsyncTask injectSplitsAsyncTask(SplitsAsyncTask instance) {
      SplitsAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
      // The injected Gson is not the one inside ApiClient's converter: provideApiClient calls
      // provideGson separately. Both come from the same configuration.
      SplitsAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
      return instance;
    }

    private AgeGroupAsyncTask injectAgeGroupAsyncTask(AgeGroupAsyncTask instance) {
      AgeGroupAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
      AgeGroupAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
      return instance;
    }

    private EventSplitsAsyncTask injectEventSplitsAsyncTask(EventSplitsAsyncTask instance) {
      EventSplitsAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
      EventSplitsAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
      return instance;
    }

    private LeaderAsyncTask injectLeaderAsyncTask(LeaderAsyncTask instance) {
      LeaderAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
      LeaderAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
      return instance;
    }

    /**
     * NewsRssFeedAsyncTask receives only the ApiClient, no Gson.
     */
    private NewsRssFeedAsyncTask injectNewsRssFeedAsyncTask(NewsRssFeedAsyncTask instance) {
      NewsRssFeedAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
      return instance;
    }

    /**
     * Sets Gson before ApiClient. Because each provider caches independently, the order does not
     * change which instances are set.
     */
    private GpsDataUploadAsyncTask injectGpsDataUploadAsyncTask(GpsDataUploadAsyncTask instance) {
      GpsDataUploadAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
      GpsDataUploadAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
      return instance;
    }

    private LoginAsyncTask injectLoginAsyncTask(LoginAsyncTask instance) {
      // As in the other helpers, the cached ApiClient and Gson are shared with every other
      // injected task.
      LoginAsyncTask_MembersInjector.injectApiClient(instance, provideApiClientProvider.get());
      LoginAsyncTask_MembersInjector.injectGson(instance, provideGsonProvider.get());
      return instance;
    }
  }
}

/*
 * Dagger members injector that fills the package-private gson and apiClient fields of a
 * GpsDataUploadAsyncTask from two providers. injectMembers asks each provider once per call, gson
 * first and then apiClient. The static inject methods can also be called one at a time.
 */
package de.cyverix.app.tracking.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GpsDataUploadAsyncTask_MembersInjector implements MembersInjector<GpsDataUploadAsyncTask> {
  private final Provider<Gson> gsonProvider;

  private final Provider<ApiClient> apiClientProvider;

  public GpsDataUploadAsyncTask_MembersInjector(Provider<Gson> gsonProvider,
      Provider<ApiClient> apiClientProvider) {
    this.gsonProvider = gsonProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<GpsDataUploadAsyncTask> create(Provider<Gson> gsonProvider,
      Provider<ApiClient> apiClientProvider) {
    return new GpsDataUploadAsyncTask_MembersInjector(gsonProvider, apiClientProvider);
  }

  /**
   * Writes the field directly, so GpsDataUploadAsyncTask must keep apiClient and gson non-private
   * and in this package.
   */
  public static void injectApiClient(GpsDataUploadAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(GpsDataUploadAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }

  @Override
  public void injectMembers(GpsDataUploadAsyncTask instance) {
    injectGson(instance, gsonProvider.get());
    injectApiClient(instance, apiClientProvider.get());
  }
}

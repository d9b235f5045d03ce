package de.cyverix.app.tracking.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import v9.a_2;

/**
 * injectMembers assigns gson and apiClient directly, so those fields must stay non-private; each
 * call asks both providers once.
 */
public final class GpsDataUploadAsyncTask_MembersInjector implements a_2<GpsDataUploadAsyncTask> {
  private final ga.a_2<Gson> gsonProvider;

  private final ga.a_2<ApiClient> apiClientProvider;

  public GpsDataUploadAsyncTask_MembersInjector(ga.a_2<Gson> gsonProvider,
      ga.a_2<ApiClient> apiClientProvider) {
    this.gsonProvider = gsonProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static a_2<GpsDataUploadAsyncTask> create(ga.a_2<Gson> gsonProvider,
      ga.a_2<ApiClient> apiClientProvider) {
    return new GpsDataUploadAsyncTask_MembersInjector(gsonProvider, apiClientProvider);
  }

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

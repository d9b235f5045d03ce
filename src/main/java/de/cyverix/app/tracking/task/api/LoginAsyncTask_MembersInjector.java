package de.cyverix.app.tracking.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import v9.a_2;

/**
 * injectMembers assigns apiClient and gson directly, so those fields must stay non-private; each
 * call asks both providers once.
 */
public final class LoginAsyncTask_MembersInjector implements a_2<LoginAsyncTask> {
  private final ga.a_2<ApiClient> apiClientProvider;

  private final ga.a_2<Gson> gsonProvider;

  public LoginAsyncTask_MembersInjector(ga.a_2<ApiClient> apiClientProvider,
      ga.a_2<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static a_2<LoginAsyncTask> create(ga.a_2<ApiClient> apiClientProvider,
      ga.a_2<Gson> gsonProvider) {
    return new LoginAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  public static void injectApiClient(LoginAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(LoginAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }

  @Override
  public void injectMembers(LoginAsyncTask instance) {
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }
}

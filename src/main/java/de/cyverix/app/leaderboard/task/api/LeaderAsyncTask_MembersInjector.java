/*
 * Sets LeaderAsyncTask's package-private apiClient and gson fields from two providers.
 * injectMembers takes one value from each provider per call and assigns the client first, then the
 * Gson instance. The static inject methods set a single field directly on a given task.
 */
package de.cyverix.app.leaderboard.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderAsyncTask_MembersInjector implements MembersInjector<LeaderAsyncTask> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<Gson> gsonProvider;

  public LeaderAsyncTask_MembersInjector(
      Provider<ApiClient> apiClientProvider, Provider<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<LeaderAsyncTask> create(
      Provider<ApiClient> apiClientProvider, Provider<Gson> gsonProvider) {
    return new LeaderAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  @Override
  public void injectMembers(LeaderAsyncTask instance) {
    // Providers are queried on every injection, so instance sharing between tasks follows their
    // bindings.
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectApiClient(LeaderAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(LeaderAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }
}

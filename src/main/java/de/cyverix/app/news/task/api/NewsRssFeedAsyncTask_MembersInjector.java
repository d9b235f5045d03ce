/*
 * Sets the apiClient field of a NewsRssFeedAsyncTask from a Provider. create wraps the provider,
 * and injectMembers fetches a value from it on each call and hands it to injectApiClient, which
 * writes the package-private field directly.
 */
package de.cyverix.app.news.task.api;

import de.cyverix.app.common.ApiClient;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NewsRssFeedAsyncTask_MembersInjector
        implements MembersInjector<NewsRssFeedAsyncTask> {
    private final Provider<ApiClient> apiClientProvider;

    public NewsRssFeedAsyncTask_MembersInjector(Provider<ApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static MembersInjector<NewsRssFeedAsyncTask> create(Provider<ApiClient> apiClientProvider) {
        return new NewsRssFeedAsyncTask_MembersInjector(apiClientProvider);
    }

    @Override
    public void injectMembers(NewsRssFeedAsyncTask instance) {
        injectApiClient(instance, apiClientProvider.get());
    }

    public static void injectApiClient(NewsRssFeedAsyncTask instance, ApiClient apiClient) {
        instance.apiClient = apiClient;
    }
}

package de.cyverix.app.news.task.api;

import de.cyverix.app.common.ApiClient;

import v9.a_2;

/**
 * Sets NewsRssFeedAsyncTask.apiClient from the provider each time injectMembers runs.
 */
public final class NewsRssFeedAsyncTask_MembersInjector
        implements a_2<NewsRssFeedAsyncTask> {
    private final ga.a_2<ApiClient> apiClientProvider;

    public NewsRssFeedAsyncTask_MembersInjector(ga.a_2<ApiClient> apiClientProvider) {
        this.apiClientProvider = apiClientProvider;
    }

    public static a_2<NewsRssFeedAsyncTask> create(ga.a_2<ApiClient> apiClientProvider) {
        return new NewsRssFeedAsyncTask_MembersInjector(apiClientProvider);
    }

    @Override
    public void injectMembers(NewsRssFeedAsyncTask instance) {
        injectApiClient(instance, apiClientProvider.get());
    }

    public static void injectApiClient(NewsRssFeedAsyncTask instance, ApiClient apiClient) {
        // Writes the field directly, so apiClient must stay accessible from this package.
        instance.apiClient = apiClient;
    }
}

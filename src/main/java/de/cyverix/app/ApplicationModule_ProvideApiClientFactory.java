package de.cyverix.app;

import de.cyverix.app.common.ApiClient;

import ga.a_2;

/**
 * Factory for provideApiClient. get() calls the module every time, and the module builds a new
 * HTTP client and API client on each call.
 */
public final class ApplicationModule_ProvideApiClientFactory implements a_2 {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApiClientFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideApiClientFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApiClientFactory(module);
    }

    public static ApiClient provideApiClient(ApplicationModule module) {
        ApiClient client = module.provideApiClient();
        androidx.databinding.a_2.s(client);
        return client;
    }

    @Override
    public ApiClient get() {
        return provideApiClient(module);
    }
}

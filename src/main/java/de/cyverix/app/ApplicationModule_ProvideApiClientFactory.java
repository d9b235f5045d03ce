/*
 * Adapts ApplicationModule.provideApiClient to the javax.inject Provider interface. get and the
 * static provideApiClient both delegate to the module and throw NullPointerException if it returns
 * null.
 */
package de.cyverix.app;

import de.cyverix.app.common.ApiClient;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApiClientFactory implements Provider {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApiClientFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideApiClientFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApiClientFactory(module);
    }

    public static ApiClient provideApiClient(ApplicationModule module) {
        ApiClient client = module.provideApiClient();
        dagger.internal.Preconditions.checkNotNullFromProvides(client);
        return client;
    }

    @Override
    public ApiClient get() {
        // Each call builds a new client. The component wraps this factory in DoubleCheck so the
        // module is asked only once.
        return provideApiClient(module);
    }
}

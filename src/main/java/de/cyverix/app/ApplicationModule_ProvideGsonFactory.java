/*
 * Adapts ApplicationModule.provideGson to the Provider interface, rejecting a null result with
 * NullPointerException.
 */
package de.cyverix.app;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGsonFactory implements Provider {
    private final ApplicationModule module;

    public ApplicationModule_ProvideGsonFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideGsonFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideGsonFactory(module);
    }

    public static Gson provideGson(ApplicationModule module) {
        Gson gson = module.provideGson();
        dagger.internal.Preconditions.checkNotNullFromProvides(gson);
        return gson;
    }

    @Override
    public Gson get() {
        // Yields a new Gson on every call. The component caches the first one via DoubleCheck.
        return provideGson(module);
    }
}

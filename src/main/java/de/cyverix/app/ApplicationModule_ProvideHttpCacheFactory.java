/*
 * Adapts ApplicationModule.provideHttpCache to the Provider interface, rejecting a null result
 * with NullPointerException.
 */
package de.cyverix.app;

import javax.inject.Provider;

import okhttp3.Cache;

public final class ApplicationModule_ProvideHttpCacheFactory implements Provider {
    private final ApplicationModule module;

    public ApplicationModule_ProvideHttpCacheFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideHttpCacheFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideHttpCacheFactory(module);
    }

    public static Cache provideHttpCache(ApplicationModule module) {
        Cache cache = module.provideHttpCache();
        dagger.internal.Preconditions.checkNotNullFromProvides(cache);
        return cache;
    }

    @Override
    public Cache get() {
        // Every call returns the same Cache instance, created in the module's constructor.
        return provideHttpCache(module);
    }
}

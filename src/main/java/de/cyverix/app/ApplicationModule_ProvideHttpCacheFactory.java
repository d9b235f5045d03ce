package de.cyverix.app;

import ga.a_2;

import md.c_2;

/**
 * Factory for provideHttpCache. Every get() returns the one httpCache object created in the
 * ApplicationModule constructor.
 */
public final class ApplicationModule_ProvideHttpCacheFactory implements a_2 {
    private final ApplicationModule module;

    public ApplicationModule_ProvideHttpCacheFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideHttpCacheFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideHttpCacheFactory(module);
    }

    public static c_2 provideHttpCache(ApplicationModule module) {
        c_2 cache = module.provideHttpCache();
        androidx.databinding.a_2.s(cache);
        return cache;
    }

    @Override
    public c_2 get() {
        return provideHttpCache(module);
    }
}

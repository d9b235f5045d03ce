/*
 * Adapts ApplicationModule.provideApplication to the Provider interface, returning the
 * MikaApplication given to the module, typed as Application.
 */
package de.cyverix.app;

import android.app.Application;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApplicationFactory implements Provider {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationFactory(module);
    }

    public static Application provideApplication(ApplicationModule module) {
        Application application = module.provideApplication();
        // Dagger's check throws NullPointerException if the module was constructed with a null
        // application.
        dagger.internal.Preconditions.checkNotNullFromProvides(application);
        return application;
    }

    @Override
    public Application get() {
        return provideApplication(module);
    }
}

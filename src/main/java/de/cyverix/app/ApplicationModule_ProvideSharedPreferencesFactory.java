/*
 * Adapts ApplicationModule.provideSharedPreferences to the Provider interface. Each get delegates
 * to the module, which asks PreferenceManager for the application's default preferences.
 */
package de.cyverix.app;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSharedPreferencesFactory implements Provider {
    private final ApplicationModule module;

    public ApplicationModule_ProvideSharedPreferencesFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideSharedPreferencesFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideSharedPreferencesFactory(module);
    }

    public static SharedPreferences provideSharedPreferences(ApplicationModule module) {
        SharedPreferences preferences = module.provideSharedPreferences();
        // Dagger's check throws NullPointerException if the module returns null instead of a
        // preferences object.
        dagger.internal.Preconditions.checkNotNullFromProvides(preferences);
        return preferences;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(module);
    }
}

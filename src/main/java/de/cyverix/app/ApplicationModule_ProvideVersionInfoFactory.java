/*
 * Adapts ApplicationModule.provideVersionInfo to the Provider interface, rejecting a null result
 * with NullPointerException.
 */
package de.cyverix.app;

import de.cyverix.app.common.VersionInfo;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVersionInfoFactory implements Provider {
    private final ApplicationModule module;

    public ApplicationModule_ProvideVersionInfoFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideVersionInfoFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideVersionInfoFactory(module);
    }

    public static VersionInfo provideVersionInfo(ApplicationModule module) {
        VersionInfo info = module.provideVersionInfo();
        dagger.internal.Preconditions.checkNotNullFromProvides(info);
        return info;
    }

    @Override
    public VersionInfo get() {
        // Each call yields a new lambda, but all report the version string read once when the
        // module was built.
        return provideVersionInfo(module);
    }
}

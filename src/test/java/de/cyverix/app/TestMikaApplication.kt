package de.cyverix.app

import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * The application Robolectric creates for every test (it takes a class named Test<Application> in
 * the application's package): the app as it is, pointed at the stub server, with WorkManager set up
 * as its start-up provider does on a device (Robolectric runs no providers), and without the
 * process-wide instances that an earlier test's application left behind.
 */
class TestMikaApplication : MikaApplication() {

    override fun onCreate() {
        AppRunRule.dropSingletons()
        StubBackend.start()
        WorkManager.initialize(this, Configuration.Builder().build())
        super.onCreate()
    }
}

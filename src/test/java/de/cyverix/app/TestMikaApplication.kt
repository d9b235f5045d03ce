package de.cyverix.app

import androidx.work.Configuration
import androidx.work.WorkManager
import java.lang.reflect.Modifier

/**
 * The application of every Robolectric test (Robolectric takes Test<Name> of the manifest's
 * application when it exists). On a device one application lives per process; here each test gets
 * a new one while static fields live for the whole run. So before the app starts, the
 * process-wide instances that an earlier test's application left behind are dropped (Picasso's
 * singleton would refuse a second one), and afterwards WorkManager is set up as its start-up
 * provider does on a device (Robolectric runs no providers).
 */
class TestMikaApplication : MikaApplication() {

    override fun onCreate() {
        SINGLETONS.forEach(::dropInstances)
        super.onCreate()
        WorkManager.initialize(this, Configuration.Builder().build())
    }

    private companion object {
        val SINGLETONS = listOf(
            "androidx.work.impl.WorkManagerImpl",
            "com.squareup.picasso.Picasso",
            "de.cyverix.app.billing.BillingDataSource",
            "de.cyverix.app.common.data.AppDatabase",
            "de.cyverix.app.common.data.FavoritesRepository",
            "de.cyverix.app.common.data.GeoPositionRepository",
            "de.cyverix.app.common.data.GlobalConfigRepository",
            "de.cyverix.app.common.data.MeetingConfigRepository",
            "de.cyverix.app.common.data.MeetingPrefsRepository",
            "de.cyverix.app.common.data.NotificationsRepository",
            "de.cyverix.app.common.data.OverlayCategoryRepository",
            "de.cyverix.app.common.data.OverlayRepository",
            "de.cyverix.app.common.data.PolylineRepository",
            "de.cyverix.app.common.data.RaceInfoRepository",
            "de.cyverix.app.common.data.SplitResultRepository",
            "de.cyverix.app.common.data.TrackRepository",
            "de.cyverix.app.common.data.WorkDataPayloadRepository",
        )

        /** Sets the class's static fields that hold an instance of the class itself to null. */
        fun dropInstances(className: String) {
            val type = Class.forName(className)
            type.declaredFields
                .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.type == type }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
    }
}

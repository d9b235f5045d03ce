package de.cyverix.app

import com.android.billingclient.api.BillingStandIn
import org.junit.rules.ExternalResource
import stubserver.StubServer
import java.lang.reflect.Modifier

/**
 * For tests that run the app from its start (TestMikaApplication has pointed it at the stub server):
 * afterwards the stub data, the server's failure mode and the billing stand-in's purchases are back
 * to normal.
 *
 * Robolectric gives each test a new application but keeps static fields for the whole run, so
 * afterwards the process-wide instances that hold the test's application (WorkManager, Picasso,
 * the database and the repositories, the billing data source) are dropped too, as
 * TestMikaApplication does before each start, for later tests with a plain Application.
 */
class AppRunRule : ExternalResource() {

    override fun after() {
        StubServer.failWith(0)
        StubData.reset()
        BillingStandIn.clear()
        dropSingletons()
    }

    companion object {
        /** Drops the process-wide instances that hold an earlier test's application. */
        @JvmStatic
        fun dropSingletons() = SINGLETONS.forEach(::dropInstances)

        private val SINGLETONS = listOf(
            "androidx.localbroadcastmanager.content.LocalBroadcastManager",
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
        private fun dropInstances(className: String) {
            // outside Robolectric (plain JUnit) the Android classes can't be loaded: nothing to drop
            val type = try { Class.forName(className) } catch (e: Throwable) { return }
            type.declaredFields
                .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && it.type == type }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
    }
}

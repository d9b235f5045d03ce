/*
 * Drives the debug screen end to end under Robolectric: each test switches debug on, starts the
 * home screen, picks the debug menu entry and launches the activity that click started. The tests
 * then press the screen's buttons and check what the app holds afterwards: the environment dialog,
 * the purchase state reported by the billing data source, the Room tables and Realm positions,
 * Picasso's memory cache and the process state. The cache test must install a SecurityManager that
 * refuses System.exit, so the click's exit surfaces as an exception instead of ending the JVM.
 */
package de.cyverix.app.settings

import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingStandIn
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.StubData
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.realm.dom.Position
import de.cyverix.app.realm.storage.PositionStorageRealmImpl
import io.realm.Realm
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    @get:Rule
    val appRun = AppRunRule()

    private val sku = "demo_premium_map"

    /** The debug screen from the home screen's menu; DEBUG_ENABLED is this test's own setting. */
    private fun openDebugScreen(): DebugActivity {
        SharedPrefsManager.set(AppRun.app, SharedPrefsManager.Key.DEBUG_ENABLED, true)
        val home = AppRun.start<HomeActivity>()
        // Drops the activities queued while the home screen started, so that AppRun.nextStarted()
        // returns the intent the debug menu item fires.
        shadowOf(home).clearNextStartedActivities()
        home.onOptionsItemSelected(shadowOf(home).optionsMenu.findItem(R.id.menu_debug))
        return AppRun.launch(AppRun.nextStarted())
    }

    @Test
    fun withoutDebugEnabledTheMenuHasNoDebugEntry() {
        // DEBUG_ENABLED is left unset here, so the menu is built without the debug item and
        // findItem returns null.
        val home = AppRun.start<HomeActivity>()
        assertNull(shadowOf(home).optionsMenu.findItem(R.id.menu_debug))
    }

    @Test
    fun theGeneralTabSwitchesEnvironmentsThroughItsDialog() {
        val debug = openDebugScreen()
        // The screen opens on its general tab, which is then the only fragment in the activity's
        // fragment manager.
        assertTrue(debug.supportFragmentManager.fragments.single() is DebugGeneralFragment)

        debug.findViewById<View>(R.id.debug_btn_toggle_env).performClick()

        // envDialog is only assigned once the toggle has been clicked; the !! fails the test if
        // the click created no dialog.
        assertTrue(debug.envDialog!!.isShowing)
    }

    @Test
    fun theIapTabListsTheProductsAndConsumesAPurchase() {
        // Edits a named stub-data set so that IAP is enabled for this SKU, and BillingStandIn then
        // reports it as already bought.
        StubData.use("iap") { StubData.enableIap(it, sku) }
        BillingStandIn.setPurchased(sku)
        val debug = openDebugScreen()
        val billing = AppRun.app.billingDataSource!!
        // The purchase state arrives through a flow, so the test polls the flow's first value
        // until it is true before opening the IAP tab.
        assertTrue(AppRun.waitUntil { runBlocking { billing.isPurchased(sku).first() } })

        val tabs = debug.findViewById<TabLayout>(R.id.debug_fragment_tabs)
        // Tab index 1 is the IAP tab. Idling lets the tab's fragment attach and start loading its
        // list.
        tabs.selectTab(tabs.getTabAt(1))
        AppRun.idle()
        val rows = debug.findViewById<RecyclerView>(R.id.debug_iap_recycler_view)
        // One purchased SKU gives exactly one row. Its button consumes the purchase.
        assertTrue(AppRun.waitUntil { rows.childCount == 1 })
        rows.getChildAt(0).findViewById<View>(R.id.list_item_iap_button).performClick()

        // After consuming, the flow turns false and the adapter drops the row, leaving 0 items.
        assertTrue(AppRun.waitUntil { !runBlocking { billing.isPurchased(sku).first() } })
        assertEquals(0, rows.adapter!!.itemCount)
    }

    @Test
    fun theGeneralTabShowsTheLogClearsTheDatabasesAndClearsTheCachesWithARestart() {
        val debug = openDebugScreen()
        val app = AppRun.app
        // there is no logcat command here: reading it fails and the view shows the code's placeholder
        val log = debug.findViewById<TextView>(R.id.debug_logcat)
        // Clearing the log reads it again, so the placeholder stays the same after the click.
        assertEquals("log is empty", log.text.toString())
        debug.findViewById<View>(R.id.debug_btn_clr_logcat).performClick()
        assertEquals("log is empty", log.text.toString())

        // the configs the start stored (Room) and a tracked position (Realm) go
        val db = AppDatabase.getInstance(app).openHelper
        // Sums COUNT(*) over the three config tables off the main thread. The test polls it
        // because the Room clearing finishes later, while the Realm count is checked right after
        // the click.
        fun rows() = AppRun.offMain { listOf("globalconfig", "meetingconfig", "meeting_prefs").sumOf { table ->
            db.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) } } }
        assertTrue(rows() > 0)
        // Stores one position so that the Realm clear has something to remove and the count of 0
        // proves it.
        Realm.getDefaultInstance().use { PositionStorageRealmImpl(it).store(Position(timestamp = "t1")) }
        debug.findViewById<View>(R.id.debug_btn_clr_realm).performClick()
        assertEquals(0, Realm.getDefaultInstance().use { it.where(Position::class.java).count() })
        assertTrue(AppRun.waitUntil { rows() == 0 })
        assertEquals(debug.getString(R.string.debug_msg_clr_db),
            debug.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())

        // clearing the caches empties Picasso's memory cache, then relaunches the app and ends the
        // process (its System.exit is refused here, so the test run goes on)
        val picasso = Picasso.with(app)
        // Waits until Picasso has cached at least one image, so the later size of 0 shows the
        // clearing worked rather than an empty start.
        assertTrue(AppRun.waitUntil { picasso.snapshot.size > 0 })
        // Empties the queue so that nextStartedActivity afterwards is the relaunch started by the
        // clear.
        shadowOf(app).clearNextStartedActivities()
        // checkPermission is a no-op so other permission checks, including
        // setSecurityManager(null) in the finally block, still pass. Only checkExit throws,
        // carrying the exit status in its message.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // runCatching captures the SecurityException thrown from System.exit inside the click
        // handler. The finally block removes the manager even if the assertions fail, so later
        // tests can exit normally.
        val exit = try {
            runCatching { debug.findViewById<View>(R.id.debug_btn_clear_cache).performClick() }.exceptionOrNull()
        } finally {
            System.setSecurityManager(null)
        }
        // A message of "exit 0" means the app called System.exit with status 0.
        assertEquals("exit 0", exit?.message)
        assertEquals(0, picasso.snapshot.size)
        // Robolectric records killProcess on the app's own pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

package de.cyverix.app.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingStandIn
import com.google.android.material.tabs.TabLayout
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.StubData
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.home.HomeActivity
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

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    @get:Rule
    val appRun = AppRunRule()

    private val sku = "demo_premium_map"

    /** The debug screen from the home screen's menu; DEBUG_ENABLED is this test's own setting. */
    private fun openDebugScreen(): DebugActivity {
        SharedPrefsManager.set(AppRun.app, SharedPrefsManager.Key.DEBUG_ENABLED, true)
        val home = AppRun.start<HomeActivity>()
        shadowOf(home).clearNextStartedActivities()
        home.onOptionsItemSelected(shadowOf(home).optionsMenu.findItem(R.id.menu_debug))
        return AppRun.launch(AppRun.nextStarted())
    }

    @Test
    fun withoutDebugEnabledTheMenuHasNoDebugEntry() {
        val home = AppRun.start<HomeActivity>()
        assertNull(shadowOf(home).optionsMenu.findItem(R.id.menu_debug))
    }

    @Test
    fun theGeneralTabSwitchesEnvironmentsThroughItsDialog() {
        val debug = openDebugScreen()
        assertTrue(debug.supportFragmentManager.fragments.single() is DebugGeneralFragment)

        debug.findViewById<View>(R.id.debug_btn_toggle_env).performClick()

        assertTrue(debug.envDialog!!.isShowing)
    }

    @Test
    fun theIapTabListsTheProductsAndConsumesAPurchase() {
        StubData.use("iap") { StubData.enableIap(it, sku) }
        BillingStandIn.setPurchased(sku)
        val debug = openDebugScreen()
        val billing = AppRun.app.billingDataSource!!
        assertTrue(AppRun.waitUntil { runBlocking { billing.isPurchased(sku).first() } })

        val tabs = debug.findViewById<TabLayout>(R.id.debug_fragment_tabs)
        tabs.selectTab(tabs.getTabAt(1))
        AppRun.idle()
        val rows = debug.findViewById<RecyclerView>(R.id.debug_iap_recycler_view)
        assertTrue(AppRun.waitUntil { rows.childCount == 1 })
        rows.getChildAt(0).findViewById<View>(R.id.list_item_iap_button).performClick()

        assertTrue(AppRun.waitUntil { !runBlocking { billing.isPurchased(sku).first() } })
        assertEquals(0, rows.adapter!!.itemCount)
    }
}

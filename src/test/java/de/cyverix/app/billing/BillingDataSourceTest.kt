package de.cyverix.app.billing

import com.android.billingclient.api.BillingStandIn
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubData
import de.cyverix.app.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingDataSourceTest {

    @get:Rule
    val appRun = AppRunRule()

    private val sku = "demo_premium_map"

    @Test
    fun withoutInAppPurchasesInTheConfigThereIsNoBilling() {
        AppRun.start<HomeActivity>()
        assertNull(AppRun.app.billingDataSource)
    }

    @Test
    fun billingAnswersUnpaidUntilAPurchaseIsMade() {
        StubData.use("iap") { StubData.enableIap(it, sku) }
        val home = AppRun.start<HomeActivity>()
        val billing = AppRun.app.billingDataSource!!
        AppRun.settle()

        assertEquals(listOf(sku), billing.skuList)
        assertFalse(runBlocking { billing.isPurchased(sku).first() })

        // The purchase flow ends without a purchase
        billing.launchBillingFlow(home, sku)
        AppRun.settle()
        assertFalse(runBlocking { billing.isPurchased(sku).first() })

        BillingStandIn.setPurchased(sku)
        assertTrue(AppRun.waitUntil { runBlocking { billing.isPurchased(sku).first() } })

        // The data source lives as long as the process: leave it unpaid again
        val consume = CoroutineScope(Dispatchers.IO).launch { billing.consumeInappPurchase(sku) }
        assertTrue(AppRun.waitUntil { consume.isCompleted })
        assertFalse(runBlocking { billing.isPurchased(sku).first() })
    }
}

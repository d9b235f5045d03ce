package de.cyverix.app

import com.android.billingclient.api.BillingStandIn
import org.junit.rules.ExternalResource
import stubserver.StubServer

/**
 * For tests that run the app from its start: the stub server running and the app pointed at it;
 * afterwards the stub data, the server's failure mode and the billing stand-in's purchases are
 * back to normal. (TestMikaApplication gives each test a fresh app.)
 */
class AppRunRule : ExternalResource() {

    override fun before() {
        StubBackend.start()
    }

    override fun after() {
        StubServer.failWith(0)
        StubData.reset()
        BillingStandIn.clear()
    }
}

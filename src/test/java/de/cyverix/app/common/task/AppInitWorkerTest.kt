/*
 * Runs the app-start worker against the stub server, using the stub data under the analytics name
 * with its global config edited to set useGA to true. It then checks the hits recorded by the
 * app's defaultTracker and the asset requests the server received.
 */
package de.cyverix.app.common.task

import androidx.work.WorkInfo
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.StubData
import de.cyverix.app.common.task.api.ConfigWorkersTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.io.File

/** AppInitWorker as SplashActivity starts it, with analytics turned on in the global config. */
@RunWith(RobolectricTestRunner::class)
class AppInitWorkerTest {

    @get:Rule
    val appRun = AppRunRule()

    @Test
    fun theStartFetchesTheGlobalAssetsAndSendsTheVersionAndTheApiCallsToAnalytics() {
        StubData.use("analytics") { data ->
            StubData.editJson(File(data, "config/mtappConfigGlobal.json")) { it.getAsJsonObject("global").addProperty("useGA", true) }
        }
        // The request log is emptied so that only requests from this start are checked.
        StubServer.clear()
        assertEquals(WorkInfo.State.SUCCEEDED, ConfigWorkersTest.run("appInit") { AppRun.open() })

        val app = AppRun.app
        val hits = app.defaultTracker.hits
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The version hit carries the versionName read from the package manager as its &el value.
        assertTrue(hits.any { it["&ea"] == "Version" && it["&el"] == version })
        // ApiHubWorker reports each request of the workers that run once the config is there
        assertTrue(hits.any { it["&ea"] == "API Call" && it["&el"]!!.startsWith(app.baseURL + "meetings/$MEETING_ID/config/") })
        // the global, menu and settings assets
        assertTrue(AppRun.waitUntil { StubServer.requests().containsAll(listOf("GET /assets/logo.png", "GET /assets/icon-events.png", "GET /assets/icon-settings.png")) })
    }
}

/*
 * Runs the global config, meeting list and meeting config workers through WorkManager against
 * StubServer. It then checks what they leave in the application and in the Room repositories. The
 * companion's run helper is shared with MapWorkersTest: it starts one unique work and waits for
 * that run's end state. The first test loads everything, clears StubServer's request log, and
 * loads again to show that stored configs serve while they are fresh. The second test makes the
 * meeting config due at once and removes its strings, to show when stored strings stand in and
 * when the meeting fails.
 */
package de.cyverix.app.common.task.api

import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.StubData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.SelfieModule
import de.cyverix.app.common.util.InjectorUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File

/** The config workers as MikaApplication starts them, on a German device (the demo event offers en and de). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "de")
class ConfigWorkersTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * A getter, so every access reads AppRun.app anew instead of keeping the instance from
     * construction.
     */
    private val app get() = AppRun.app

    companion object {
        /** Starts the unique work as [start] does and answers its end state. */
        fun run(name: String, start: () -> Unit): WorkInfo.State {
            // A lambda, so each call asks WorkManager again; get() blocks on the returned future
            // until the list is there.
            val works = { WorkManager.getInstance(AppRun.app).getWorkInfosForUniqueWork(name).get() }
            // Ids of runs that had already finished before the start are kept out. Without this,
            // the second globalConfigRequest in the first test would match the first run's
            // SUCCEEDED info at once.
            val before = works().filter { it.state.isFinished }.map { it.id }
            start()
            var info: WorkInfo? = null
            // The work name is the assertion message, so a timeout names the work that never
            // finished.
            assertTrue(name, AppRun.waitUntil {
                // A new run that is still going is stored in info too, but the wait only ends once
                // its state is finished.
                info = works().firstOrNull { it.id !in before }
                info?.state?.isFinished == true
            })
            // info is non-null here because the assertion above throws unless waitUntil saw a
            // finished new run.
            return info!!.state
        }
    }

    private fun loadMeeting(): WorkInfo.State {
        // The unique name carries the meeting id and must equal the name startMeetingConfigWorker
        // enqueues under, or run waits on nothing and fails.
        return run("meetingConfigRequest$MEETING_ID") { app.startMeetingConfigWorker(MEETING_ID, true) }
    }

    @Test
    fun configsAreLoadedMergedAndStoredAndTheStoredOnesServeUntilTheirReloadTime() {
        // The three loads run one after another, each awaited to its end before the next starts.
        assertEquals(WorkInfo.State.SUCCEEDED, run("globalConfigRequest") { app.startGlobalConfigWorker() })
        assertEquals(WorkInfo.State.SUCCEEDED, run("meetingListRequest") { app.startMeetingListWorker() })
        assertEquals(WorkInfo.State.SUCCEEDED, loadMeeting())

        assertEquals(MEETING_ID, app.globalConfig!!.global.referenceMeeting)
        assertEquals(listOf(MEETING_ID), app.meetingList!!.meetings.map { it.idMeeting })
        // initMeeting: the loaded meeting is selected, with its strings
        assertEquals(MEETING_ID, app.meetingId)
        assertEquals("Demo City Run", app.getI18nString("mtapp.header.title", "-"))
        val config = app.meetingConfig!!
        // modules by their type, not their name; @lang@ is the device's language
        assertTrue(config.getModuleByName("selfie") is SelfieModule)
        assertTrue((config.getModuleByName("news") as NewsModule).newsCategories!![0].url.endsWith("news.rss?lang=de"))
        // the event definitions' order and names, the config's own name first, "_default" filling the gaps
        val events = config.global!!.events
        assertEquals(listOf("HM", "10K", "RELAY"), events.values.sortedBy { it.sortOrder }.map { it.eventKey })
        assertEquals(listOf("Half Marathon", "10 km", "Relay"), listOf("HM", "10K", "RELAY").map { events[it]!!.name })
        assertEquals("#0055aa", events["RELAY"]!!.colors!![1])
        assertEquals("10 km Run", events["10K"]!!.eventDefinition!!.nameText)

        // Both repositories are read through AppRun.offMain. first is the stored global config
        // JSON; second is the stored meeting config row.
        val stored = AppRun.offMain {
            Pair(InjectorUtils.getGlobalConfigRepository(app).getByApiKey(app.apiKey)!!.json,
                InjectorUtils.getMeetingConfigRepository(app).getByIdMeeting(app.apiKey, MEETING_ID)!!)
        }
        // The stored JSON already has @lang@ replaced by the device language, so the substitution
        // happens before storing, not on reading.
        assertTrue(stored.first.contains("about.rss?lang=de") && !stored.first.contains("@lang@"))
        assertTrue(stored.second.config.contains("news.rss?lang=de"))
        assertEquals("Demo City Run", stored.second.i18nStrings.getString("mtapp.header.title", "-"))

        // Within the reload time the configs come from Room; only the event definitions are asked for.
        StubServer.clear()
        assertEquals(WorkInfo.State.SUCCEEDED, run("globalConfigRequest") { app.startGlobalConfigWorker() })
        assertEquals(WorkInfo.State.SUCCEEDED, loadMeeting())
        // Asset requests are dropped and query strings cut at '?', leaving method and path. The
        // events request is then the only one left.
        assertEquals(listOf("GET /meetings/$MEETING_ID/events"),
            StubServer.requests().filter { !it.startsWith("GET /assets/") }.map { it.substringBefore('?') })
        // The meeting config is rebuilt from the stored row rather than the earlier instance being
        // reused, and its modules are still typed.
        assertNotSame(config, app.meetingConfig)
        assertTrue(app.meetingConfig!!.getModuleByName("selfie") is SelfieModule)
        // "_default" only fills missing event fields while loading and is not kept as an event key
        // in the rebuilt config.
        assertFalse(app.meetingConfig!!.global!!.events.containsKey("_default"))
    }

    @Test
    fun failedStringsRequestTakesTheStoredStringsAndWithoutThemTheMeetingFails() {
        // a config that is due for reload at once, so each run asks the server
        fun staleConfig(data: File) = StubData.editJson(File(data, "meetings/$MEETING_ID/mtappConfigMeeting.json")) {
            it.getAsJsonObject("global").addProperty("updateInterval", 0)
        }
        // Without this file the meeting's strings cannot be served, which the FAILED result below
        // relies on.
        fun withoutStrings(data: File) = File(data, "meetings/$MEETING_ID/strings_mtapp.json").delete()

        // Each StubData.use call sets up the named data set and lets the block edit it before the
        // load.
        StubData.use("config-without-strings") { staleConfig(it); withoutStrings(it) }
        // With no strings ever stored, the meeting load fails and no meeting becomes selected.
        assertEquals(WorkInfo.State.FAILED, loadMeeting())
        assertNull(app.meetingId)

        StubData.use("config-stale") { staleConfig(it) }
        // This successful load stores the strings; the next data set then takes them away from the
        // server again.
        assertEquals(WorkInfo.State.SUCCEEDED, loadMeeting())
        StubData.use("config-without-strings") { staleConfig(it); withoutStrings(it) }
        // Clearing the in-memory strings means the title checked below can only come from the
        // stored strings.
        app.setI18nString(MEETING_ID, I18N.NULL_OBJECT)
        assertEquals(WorkInfo.State.SUCCEEDED, loadMeeting())
        assertEquals("Demo City Run", app.getI18nString("mtapp.header.title", "-"))
    }
}

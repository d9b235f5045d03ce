/*
 * Follows the athlete-details map screen end to end under Robolectric: each test enters through an
 * athlete-details push handled from the splash screen, waits for the athlete's name in the action
 * bar, then inspects the Google map, the options menu, the bottom sheet or the video player. Map
 * content arrives asynchronously, so checks poll through waitFor, while AppRun.idle runs pending
 * main-thread work after taps that act at once. Tests needing other server data change a copy of
 * it with StubData.use and editJson before opening the screen. Choices made in the menu are read
 * back from the meeting preferences and from a second launch of the same intent.
 */
package de.cyverix.app.map

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.gson.JsonParser

import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.StubData
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.map.fragments.GoogleMapsFragment
import de.cyverix.app.map.fragments.PoiMenuFragment
import de.cyverix.app.map.widget.MapPoiButton
import de.cyverix.app.map.widget.TrackVisibilityButton

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import stubserver.StubServer

import java.io.File

/**
 * The athlete-details map from the app's start: an athlete-details push opens it for the demo
 * event's first athlete, with the data of the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class MapHolderActivityTest {

    @get:Rule
    val run = AppRunRule()

    /**
     * Read on each access, so it gives the application of the running test.
     */
    private val app: MikaApplication
        get() = AppRun.app

    private fun waitFor(what: String, condition: () -> Boolean) {
        assertTrue("Timed out waiting for $what", AppRun.waitUntil(done = condition))
    }

    /** The push tap on an athlete-details notification, followed from SplashActivity to the map. */
    private fun openAthleteDetails(participantId: String, name: String = "Anna Schmidt"): MapHolderActivity {
        // The push is the splash screen's intent with the details action and the participant ID;
        // open follows the app's routing and returns the intent that ends it.
        val push = AppRun.splashIntent().setAction(AppConstants.INTENT_ACTION_SHOW_ATHLETE_DETAILS)
            .putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
        val intent = AppRun.open(push)
        assertEquals(MapHolderActivity::class.java.name, intent.component!!.className)
        // The ID must survive the routing, since the map screen loads that athlete from it.
        assertEquals(participantId, intent.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
        val activity = AppRun.launch<MapHolderActivity>(intent)
        // The title turns to the athlete's name once the split results are in; name defaults to
        // the athlete of p1001 and must be passed for any other ID.
        waitFor("the athlete's split results") { activity.supportActionBar?.title == name }
        return activity
    }

    private fun mapOf(activity: MapHolderActivity): GoogleMap {
        // The cast fails the test if the container holds another fragment; the map itself is set
        // asynchronously, hence the wait before the !!.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.mapHolderMapContainer) as GoogleMapsFragment
        waitFor("the map") { fragment.map != null }
        return fragment.map!!
    }

    /**
     * Only point-of-interest markers carry an OverlayData tag; other markers, such as the
     * athlete's, drop out at the safe cast.
     */
    private fun poiCategories(map: GoogleMap): Set<String> =
        map.markers.mapNotNull { (it.tag as? OverlayData)?.idCategory }.toSet()

    /**
     * first throws if no TextView below root shows exactly this text, so the call also asserts
     * that the text is there.
     */
    private fun textView(root: View, text: String): TextView =
        AppRun.descendants(root, TextView::class.java).first { it.text.toString() == text }

    @Test
    fun mapShowsTracksAthletePointsOfInterestAndTheLocationSwitch() {
        val activity = openAthleteDetails("p1001")
        val map = mapOf(activity)

        // Course polylines are tagged with their event key, one each for HM and 10K.
        waitFor("the meeting's tracks") { map.polylines.count { it.tag == "HM" || it.tag == "10K" } == 2 }
        // The athlete has finished: his marker is at the end of his track.
        waitFor("the athlete's marker") { map.markers.any { it.title == "A. Schmidt" } }
        // Water stations are fixed and toilets active by default; first aid is not.
        waitFor("the active categories' points of interest") { poiCategories(map) == setOf("water", "toilets") }
        // The demo event lets users run at their own place: a plain background hides the base map.
        assertEquals(BackgroundOverlayProvider::class.java, map.tileOverlays.single().tileProvider.javaClass)

        // A toilets marker is picked because that category is active from the start; its dialog
        // must carry the marker's title.
        val poi: Marker = map.markers.first { (it.tag as? OverlayData)?.idCategory == "toilets" }
        map.performMarkerClick(poi)
        // idle lets the tap's dialog show before ShadowDialog reads the latest one.
        AppRun.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))
        assertEquals(poi.title, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        dialog.dismiss()

        // The location switch shows the athlete's own GPS positions instead of the course.
        val switch = activity.findViewById<View>(R.id.switchVirtualEventLocation)
        // The GPS positions are drawn as untagged polylines of width 8, which tells them apart
        // from the courses.
        assertEquals(View.VISIBLE, switch.visibility)
        val tracks = map.polylines.filter { it.tag == "HM" || it.tag == "10K" }
        // Waits until there are at least two polylines beyond the courses.
        waitFor("the athlete's GPS positions") { map.polylines.size > tracks.size + 1 }
        val positions = map.polylines.filter { it.tag == null && it.width == 8f }
        // The positions start hidden; the first tap of the switch shows them and hides the
        // courses, the second brings the courses back.
        assertTrue(positions.none { it.isVisible })
        switch.performClick()
        AppRun.idle()
        assertTrue(positions.all { it.isVisible })
        assertTrue(tracks.none { it.isVisible })
        switch.performClick()
        AppRun.idle()
        assertTrue(tracks.all { it.isVisible })
    }

    @Test
    fun mapMenuTogglesCategoriesAndCoursesAndKeepsTheChoice() {
        val activity = openAthleteDetails("p1001")
        val map = mapOf(activity)
        waitFor("the active categories' points of interest") { poiCategories(map) == setOf("water", "toilets") }

        // The button fills the options container with PoiMenuFragment; idle runs that transaction
        // before the fragment is looked up.
        activity.findViewById<View>(R.id.mapHolderOptionsButton).performClick()
        AppRun.idle()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.mapHolderOptionsContainer) as PoiMenuFragment
        waitFor("the menu's categories") { AppRun.descendants(menu.requireView(), MapPoiButton::class.java).size == 3 }
        // Buttons are keyed by their shown titles, so the lookups below use the display names.
        val buttons = AppRun.descendants(menu.requireView(), MapPoiButton::class.java).associateBy { it.title.text.toString() }

        // First aid starts inactive, so one tap adds its markers to the active set.
        buttons.getValue("First aid").performClick()
        waitFor("the first aid points") { poiCategories(map) == setOf("water", "toilets", "firstaid") }
        // A fixed category can't be switched off.
        buttons.getValue("Water stations").performClick()
        AppRun.idle()
        assertTrue(buttons.getValue("Water stations").isActive)
        // The active categories are stored under "poi" in the meeting's map preferences; the tap
        // on the fixed category changed neither the button nor the stored set.
        assertEquals(setOf("water", "toilets", "firstaid"), (app.meetingPrefs!!.mapPreferences["poi"] as List<*>).toSet())

        // The map type changes at once and is stored as "satellite" under "mapType".
        textView(menu.requireView(), "Satellite").performClick()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        assertEquals("satellite", app.meetingPrefs!!.mapPreferences["mapType"])

        // single: the menu has exactly one course button; its tap hides all courses and stores the
        // list ["all"] under "trackgroups".
        val courses = AppRun.descendants(menu.requireView(), TrackVisibilityButton::class.java).single()
        courses.performClick()
        AppRun.idle()
        assertTrue(map.polylines.filter { it.tag == "HM" || it.tag == "10K" }.none { it.isVisible })
        assertEquals(listOf("all"), app.meetingPrefs!!.mapPreferences["trackgroups"])

        activity.findViewById<View>(R.id.mapOptionsMenuClose).performClick()
        AppRun.idle()
        // Closing hides the whole options container.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mapHolderOptionsContainer).visibility)

        // The map opened again keeps the choices.
        val again = mapOf(AppRun.launch<MapHolderActivity>(activity.intent))
        waitFor("the first aid points again") { poiCategories(again) == setOf("water", "toilets", "firstaid") }
        waitFor("the courses again") { again.polylines.count { it.tag == "HM" || it.tag == "10K" } == 2 }
        assertTrue(again.polylines.filter { it.tag == "HM" || it.tag == "10K" }.none { it.isVisible })
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, again.mapType)
    }

    @Test
    fun bottomSheetShowsTheAthleteKeepsTheSplitsLockedAndTogglesTheFavorite() {
        // The meeting sells its split table.
        StubData.use("map-iap") { data ->
            StubData.editJson(File(data, "config/mtappConfigGlobal.json")) { json ->
                val global = json.getAsJsonObject("global")
                // With sales on, the product ties the splitstable feature to this meeting; ${'$'}
                // writes a literal dollar into the raw string, so %1$@ takes the package name and
                // %2$@ the price, giving "Unlock the splits table for 0.99 EUR.".
                global.addProperty("iapEnabled", true)
                global.add("iapContent", JsonParser.parseString(
                    """[{"productID_android": "demo.splitstable", "features": ["splitstable"],
                        "meetings": ["${StubBackend.MEETING_ID}"],
                        "strings": {"lockscreen_title_android": "All splits",
                            "lockscreen_description_android": "Unlock %1${'$'}@ for %2${'$'}@.",
                            "lockscreen_placeholder_packagename_android": "the splits table",
                            "lockscreen_placeholder_price_android": "0.99 EUR",
                            "button_buy_title_android": "Unlock"}}]"""
                ))
            }
        }
        val activity = openAthleteDetails("p1001")
        val details = activity.detailsBinding

        // The info section is built asynchronously; the distance text shows it is there.
        waitFor("the info sections") { AppRun.descendants(details.bottomSheetDetailsInfoSection, TextView::class.java).any { it.text == "21.1 km" } }
        // textView fails if the finish time is missing, so this line is an assertion.
        textView(details.bottomSheetDetailsInfoSection, "01:41:58")

        // The split table is an in-app product the billing stand-in reports unbought: it stays
        // locked behind the unlock dialog, also after the buy button was tapped.
        waitFor("the unlock dialog") { details.mapPremiumView.visibility == View.VISIBLE }
        assertEquals(View.GONE, details.bottomSheetDetailsSplitView.visibility)
        assertEquals("All splits", details.bottomSheetUnlock.unlockDialogTitle.text.toString())
        assertEquals("Unlock the splits table for 0.99 EUR.", details.bottomSheetUnlock.unlockDialogDescription.text.toString())
        // The buy tap changes nothing visible: after idle the unlock view stays and the splits
        // stay hidden.
        details.bottomSheetUnlock.unlockDialogBuyButton.performClick()
        AppRun.idle()
        assertEquals(View.VISIBLE, details.mapPremiumView.visibility)
        assertEquals(View.GONE, details.bottomSheetDetailsSplitView.visibility)

        // The favorite toggle stores the athlete as favorite, and the favorites bar shows him.
        val favorites = { AppRun.descendants(details.bottomSheetFavoritesBar, InitialsButton::class.java).map { it.participantId } }
        // Each tap toggles the favorite; the bar lists favorites as InitialsButtons by participant
        // ID, so it goes from this athlete alone back to empty.
        details.bottomSheetSetFavoriteButton.performClick()
        waitFor("the favorites bar with the athlete") { favorites() == listOf("p1001") }
        details.bottomSheetSetFavoriteButton.performClick()
        waitFor("the empty favorites bar") { favorites().isEmpty() }
    }

    @Test
    fun aRunningAthletesRaceTimeCountsUpFromTheStart() {
        // started an hour ago, whatever the time of day
        StubData.use("running") { data ->
            StubData.editJson(File(data, "meetings/${StubBackend.MEETING_ID}/splits.json")) { json ->
                json.getAsJsonArray("results").map { it.asJsonObject }.single { it["idParticipant"].asString == "p1002" }
                    .addProperty("startDateTime", org.joda.time.DateTime.now().minusHours(1).toString())
            }
        }
        val time = openAthleteDetails("p1002", "Ben Mueller").detailsBinding.bottomSheetDetailsRaceTime
        // The prefix leaves room for the seconds spent loading; only the hour and minute come from
        // the edited start.
        waitFor("the race time") { time.text.startsWith("01:00:") }
        val first = time.text.toString()
        // A changed text shows the time keeps counting; waitFor's limit has to exceed one second
        // for this to pass.
        waitFor("the next second") { time.text.toString() != first }
    }

    @Test
    fun videoSectionPlaysTheStreamAndThePlayerKeepsItsPosition() {
        val activity = openAthleteDetails("p1001")
        // The caption is an i18n key of the demo strings.
        val video = textView(activity.detailsBinding.bottomSheetDetailsInfoSection, "Live video").parent as View
        // The caption's parent row is what takes the tap; the stream URL it passes is built from
        // the stub server's base URL.
        val intent = AppRun.clickStarts(video)
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(StubServer.baseUrl() + "assets/live.m3u8", intent.getStringExtra(AppConstants.INTENT_KEY_VIDEO_STREAM_URL))

        // setup takes the activity through create, start and resume, so the player exists when it
        // is read.
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val playerView = controller.get().findViewById<PlayerView>(R.id.playerView)
        val player = playerView.player!!
        // A position of 5000 ms in window 0 gives a non-zero value to follow through pause and
        // restore.
        player.seekTo(0, 5000)
        controller.pause()
        // Paused, the player is released; its position is kept for the next start.
        assertNull(playerView.player)
        val state = Bundle()
        controller.saveInstanceState(state)
        // The key is the activity's package name plus ".PLAYBACK_POSITION".
        assertEquals(5000L, state.getLong(VideoPlayerActivity::class.java.getPackage()!!.name + ".PLAYBACK_POSITION"))

        // setup(state) restores from the saved bundle, and the new player must start at the saved
        // 5000 ms.
        val restored = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup(state)
        val restoredPlayer = restored.get().findViewById<PlayerView>(R.id.playerView).player!!
        assertEquals(5000L, restoredPlayer.currentPosition)
        // Back releases the player and finishes the activity.
        restored.get().onBackPressed()
        assertNull(restored.get().findViewById<PlayerView>(R.id.playerView).player)
        assertTrue(restored.get().isFinishing)
    }

}

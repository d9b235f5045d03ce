/*
 * Follows the app from SplashActivity through HomeActivity's drawer into FavoritesActivity, then
 * works its search, list, undo, limit and paging. It also checks that a recycled card binds to
 * only one athlete and that a declined push question keeps later favorites unsubscribed.
 * Activities are built in the order the app starts them: each launch takes the intent the previous
 * screen started and checks its target. Most checks wait with waitFor, because repositories,
 * workers and LiveData deliver their results asynchronously.
 */
package de.cyverix.app.favorites

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.navigation.NavItem
import de.cyverix.app.push.AWSUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Favorites from the app's start: the drawer's favorites entry opens the screen, the search adds
 * favorites, the list shows their live splits, a card opens the athlete's details.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * Casts Robolectric's application, which the tests expect to be MikaApplication.
     */
    private val app: MikaApplication
        get() = RuntimeEnvironment.getApplication() as MikaApplication

    /** Declines the push question, which comes until the meeting's push choice is stored. */
    private fun declinePushQuestion() {
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }
            ?.getButton(AlertDialog.BUTTON_NEGATIVE)?.performClick()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The message names what was awaited, so a timeout says which step never came.
        assertTrue("Timed out waiting for $what", AppRun.waitUntil(done = condition))
    }

    /**
     * Each call takes one intent off Robolectric's queue of started activities, so calls must
     * follow the order in which the app starts screens.
     */
    private fun nextStartedActivity(what: String): Intent {
        var next: Intent? = null
        waitFor(what) {
            next = shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    /**
     * Checks that the intent targets the expected class before building it; setup() takes the
     * activity through create, start and resume.
     */
    private fun <T : Activity> launch(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Follows the app from SplashActivity to its home screen and takes the drawer's favorites entry. */
    private fun openFavorites(): FavoritesActivity {
        // SplashActivity loads the configs and then starts the home screen, which is awaited next.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val home = launch(nextStartedActivity("the home screen"), HomeActivity::class.java)
        val entries = home.findViewById<android.view.ViewGroup>(R.id.navigation_layout)
        // The drawer names the module by its caption, as the home screen's drawer builds it.
        val caption = home.getI18nString(home.meetingConfig!!.getModuleByName("favorites").captionTile, "*** favorites")
        // first throws NoSuchElementException if no drawer entry carries the caption.
        val entry = (0 until entries.childCount).map { entries.getChildAt(it) }
            .filterIsInstance<NavItem>().first { it.text.toString() == caption }
        entry.performClick()
        return launch(nextStartedActivity("the favorites screen"), FavoritesActivity::class.java)
    }

    private fun search(activity: FavoritesActivity, query: String) {
        // Sets the text, then sends the keyboard's search action, as pressing search on the
        // keyboard would.
        activity.binding.favoritesSearchInput.setText(query)
        activity.binding.favoritesSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Null until the favorites LiveData has a value, so comparisons with a list fail until then.
     */
    private fun favoriteIds(activity: FavoritesActivity) = activity.viewModel.favorites.value?.map { it.participantId }

    private fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        var view: View? = null
        waitFor("row $position") {
            // A view holder exists only once the RecyclerView has laid out that position.
            view = list.findViewHolderForAdapterPosition(position)?.itemView
            view != null
        }
        return view!!
    }

    @Test
    fun searchAddsFavoriteWhoseCardShowsLiveSplitsAndOpensDetails() {
        val activity = openFavorites()
        // With no favorites stored, the empty view is shown.
        assertEquals(View.VISIBLE, activity.binding.favoritesEmpty.visibility)

        // The add button opens the search; the "Last name" chip filters by last name.
        activity.binding.favoritesAddButton.performClick()
        val chip = (0 until activity.binding.favoritesSearchFilters.childCount)
            .map { activity.binding.favoritesSearchFilters.getChildAt(it) as TextView }
            .first { it.text.toString() == "Last name" }
        chip.performClick()
        // The chip labelled "Last name" sets the filter key "city".
        assertEquals("city", activity.selectedFilter)
        // the chosen chip stands out from the others
        val chips = (0 until activity.binding.favoritesSearchFilters.childCount)
            .map { activity.binding.favoritesSearchFilters.getChildAt(it) as TextView }
        // Every chip's text color is compared with the first chip's; only "Last name" differs,
        // which also shows that the first chip is not the chosen one.
        assertEquals(listOf("Last name"), chips.filter { it.currentTextColor != chips[0].currentTextColor }.map { it.text.toString() })
        search(activity, "Schmidt")
        waitFor("the search result") { activity.searchAdapter.itemCount == 1 }
        assertEquals("p1001", activity.searchAdapter.participants[0].participantId)
        assertEquals("1 search results for 'Schmidt'", activity.binding.favoritesSearchCount.text.toString())

        // Tapping the result adds it; the push question is declined.
        row(activity.binding.favoritesSearchList, 0).performClick()
        // Declines only a dialog that is still showing, so the call does nothing when no question
        // came.
        declinePushQuestion()
        waitFor("the stored favorite") { favoriteIds(activity) == listOf("p1001") }

        // Back to the list: the card shows the athlete and, once SplitCallWorker stored his
        // splits, his last timed split.
        activity.binding.favoritesSearchClose.performClick()
        assertEquals(View.VISIBLE, activity.binding.favoritesList.visibility)
        // The card is looked up only after the list is visible again.
        val card = row(activity.binding.favoritesList, 0)
        assertEquals("Anna Schmidt", card.findViewById<TextView>(R.id.list_item_fav_list_name).text.toString())
        assertEquals("Half Marathon", card.findViewById<TextView>(R.id.list_item_fav_list_event).text.toString())
        // The time changes once SplitCallWorker has stored the splits, so it is awaited instead of
        // read at once.
        waitFor("the live split") {
            card.findViewById<TextView>(R.id.list_item_fav_list_time).text.toString() == "01:41:58"
        }
        assertEquals("Finish", card.findViewById<TextView>(R.id.list_item_fav_list_split).text.toString())

        card.performClick()
        // The card's click starts MapHolderActivity with the participant id, not a separate
        // details screen.
        val details = nextStartedActivity("the athlete's details")
        assertEquals(MapHolderActivity::class.java.name, details.component!!.className)
        assertEquals("p1001", details.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
    }

    @Test
    fun removedFavoriteComesBackWithUndo() {
        val activity = openFavorites()
        // Adds the favorite directly, skipping the search.
        activity.addFavorite(FavoriteData("p1002", StubBackend.MEETING_ID, "Ben Mueller", "B. Mueller", "SC Lauf", "HM"))
        declinePushQuestion()
        waitFor("the favorite's card") { activity.listAdapter.itemCount == 1 }

        // What a swipe of the card does.
        activity.listAdapter.removeFavorite(0)
        waitFor("the removal") { favoriteIds(activity) == emptyList<String>() }
        assertEquals(View.VISIBLE, activity.binding.favoritesEmpty.visibility)
        val snackbarText = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // endsWith, because the message may begin with text before the athlete's name.
        assertTrue(snackbarText.text.toString().endsWith("Ben Mueller removed from favorites"))

        // The snackbar's action restores the removed favorite.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor("the favorite back") { favoriteIds(activity) == listOf("p1002") }
    }

    @Test
    fun noFavoriteIsAddedBeyondTheLimit() {
        // The demo event allows 10 favorites; 10 are stored already.
        val repository = InjectorUtils.getFavoritesRepository(app)
        (1..10).forEach { repository.storeFavorite(FavoriteData("x$it", StubBackend.MEETING_ID, "X $it", "X$it", null, "HM")) }
        val activity = openFavorites()
        waitFor("the stored favorites") { favoriteIds(activity)?.size == 10 }

        activity.binding.favoritesAddButton.performClick()
        search(activity, "Mueller")
        waitFor("the search result") { activity.searchAdapter.itemCount == 1 }
        row(activity.binding.favoritesSearchList, 0).performClick()
        // The limit is reported by a toast, and the stored count stays at 10.
        waitFor("the limit message") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(10, favoriteIds(activity)!!.size)
    }

    @Test
    fun searchPagesAppendInTheServersOrder() {
        val activity = openFavorites()
        val config = app.globalConfig!!
        // Swaps in a copy of the global config with 4 results per page, carrying over
        // nextReloadTime. The 10 participants then come in pages of 4, 4 and 2.
        app.globalConfig = config.copy(global = config.global.copy(defaultPageMaxCount = 4))
            .also { it.nextReloadTime = config.nextReloadTime }
        activity.binding.favoritesAddButton.performClick()
        // search pressed twice: the pages of one search only
        search(activity, "")
        search(activity, "")
        waitFor("the first page") { activity.searchAdapter.itemCount >= 4 }
        // countParticipations holds the server's total, 10, while only the first page is loaded.
        assertEquals(10, activity.viewModel.countParticipations)

        // The end of the list asks for the next pages until all are there.
        waitFor("all pages") {
            // loadNextPage is called on each poll, as reaching the end of the list would, until
            // all 10 are there.
            activity.loadNextPage()
            activity.searchAdapter.itemCount == 10
        }
        // Pages are appended in the server's order, p1001 to p1010, with nothing doubled by the
        // second search press.
        assertEquals((1001..1010).map { "p$it" }, activity.searchAdapter.participants.map { it.participantId })
        AppRun.settle()
        // After 4 + 4 + 2 results, the next index is 10.
        assertEquals(10, activity.viewModel.nextResultIndex)
    }

    @Test
    fun recycledCardShowsOnlyItsOwnAthletesSplits() {
        val activity = openFavorites()
        val a = FavoriteData("p1001", StubBackend.MEETING_ID, "Anna Schmidt", "A. Schmidt", null, "HM")
        val b = FavoriteData("p1002", StubBackend.MEETING_ID, "Ben Mueller", "B. Mueller", null, "HM")
        // Requests the splits for both athletes, so both results arrive.
        app.requestSplitCalls("p1001,p1002")

        // A separate adapter with one holder bound twice, as a RecyclerView does when it reuses a
        // card.
        val adapter = FavoritesListAdapter(activity, listOf(a, b))
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        waitFor("A's split") { holder.time.text.toString() == "01:41:58" }
        adapter.onBindViewHolder(holder, 1)
        waitFor("B's split") { holder.time.text.toString() == "00:45:00" }

        // The holder, now B's, no longer listens to A's splits (no favorites list row shows A).
        assertFalse(activity.viewModel.getSplitResultData("p1001").hasObservers())
        assertTrue(activity.viewModel.getSplitResultData("p1002").hasObservers())
        assertEquals("p1002", holder.participantId)
    }

    @Test
    fun recycledCardOfAFavoriteWithoutNameShowsTheNameFromItsSplits() {
        val activity = openFavorites()
        val a = FavoriteData("p1001", StubBackend.MEETING_ID, "Anna Schmidt", "A. Schmidt", null, "HM")
        // B has no full name, so the card must take it from B's split result.
        val b = FavoriteData("p1002", StubBackend.MEETING_ID, null, "B. Mueller", null, "HM")
        app.requestSplitCalls("p1001,p1002")

        val adapter = FavoritesListAdapter(activity, listOf(a, b))
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        waitFor("B's name") { holder.name.text.toString() == "Ben Mueller" }
    }

    @Test
    fun afterTheFavoritesPushWasDeclinedALaterFavoriteIsNotSubscribed() {
        val activity = openFavorites()
        activity.addFavorite(FavoriteData("p1001", StubBackend.MEETING_ID, "Anna Schmidt", "A. Schmidt", null, "HM"))
        declinePushQuestion()
        // Declining the question stores false as the meeting's favorites push choice.
        waitFor("the declined push") { app.meetingPrefs?.favoritesPush == false }

        activity.addFavorite(FavoriteData("p1002", StubBackend.MEETING_ID, "Ben Mueller", "B. Mueller", null, "HM"))
        waitFor("the second favorite") { favoriteIds(activity)?.size == 2 }
        // Gives any subscription of the second favorite time to happen before it is checked.
        AppRun.settle(1_000)
        val topic = AWSUtils.getTopicNameForFavorite(StubBackend.MEETING_ID, "p1002")
        assertFalse(AppRun.offMain { activity.notificationsRepository!!.isSubscribed(topic) })
        assertEquals(false, app.meetingPrefs?.favoritesPush)
    }
}

/*
 * Drives the news module through the app's start in Robolectric. Each test turns a news push into
 * a splash intent, follows the intent the splash started to NewsActivity, and waits on the list
 * adapter for the stub server's feed. The helpers chain in order: openNewsFromPush gives the
 * activity, loadedList waits for its four rows, itemAt reads a row's NewsItem and openItem clicks
 * a row into NewsDetailsActivity. A test may edit the stub data before the push, as the refresh
 * test does, so that the module reads the changed config.
 */
package de.cyverix.app.news

import android.content.DialogInterface
import android.content.Intent
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.StubData
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.news.dom.NewsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * News from the app's start: a news push opens the module's list (the feed served by the stub
 * server), an item opens its details, and the drawer's about entry opens the global about module.
 */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @get:Rule
    val appRun = AppRunRule()

    /** The tap on a news push: SplashActivity with the news action opens the module's list. */
    private fun openNewsFromPush(module: String = "news"): NewsActivity {
        // The meeting id and the module name ride as extras on the splash intent with the news
        // action; the module defaults to "news", and a test passes another name to see how the
        // list copes.
        val push = AppRun.splashIntent()
            .setAction(AppConstants.INTENT_ACTION_SHOW_NEWS)
            .putExtra(AppConstants.INTENT_KEY_MEETING_ID, StubBackend.MEETING_ID)
            .putExtra(AppConstants.INTENT_KEY_NEWS_MODULE, module)
        val next = AppRun.open(push)
        // AppRun.open returns the intent the splash started, and this assertion stops the test if
        // the push led anywhere but the news list, before launch builds that screen.
        assertEquals(NewsActivity::class.java.name, next.component!!.className)
        return AppRun.launch(next)
    }

    /** The list once the module's feed is in: its header item and the feed's three items. */
    private fun loadedList(news: NewsActivity): ListView {
        val list = news.findViewById<ListView>(R.id.news_list)
        // Four rows are the category header plus the feed's three items; waitUntil returns false
        // if the count never gets there, and the assertion message names what was waited on.
        assertTrue("the news feed", AppRun.waitUntil { list.adapter.count == 4 })
        return list
    }

    /**
     * The adapter's rows are android.util.Pair values whose first part is the NewsItem; the second
     * part is never read, so the cast goes unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun itemAt(list: ListView, position: Int) = (list.adapter.getItem(position) as Pair<NewsItem, *>).first

    private fun openItem(list: ListView, position: Int): NewsDetailsActivity {
        // The row's view is built fresh from the adapter with no view to recycle and then clicked;
        // clickStarts gives back the intent that click started.
        val details = AppRun.clickStarts(list.adapter.getView(position, null, list))
        assertEquals(NewsDetailsActivity::class.java.name, details.component!!.className)
        return AppRun.launch(details)
    }

    @Test
    fun newsListShowsTheFeedUnderItsCategoryAndAnItemOpensItsDetails() {
        val news = openNewsFromPush()
        val list = loadedList(news)

        // Row 0 is the header that carries the category name, and row 1 is the feed's first item.
        assertTrue(itemAt(list, 0).isCategoryNameItem)
        assertEquals("Demo City Run News", itemAt(list, 0).categoryName)
        assertEquals("All start lists of the Demo City Run are online now.", itemAt(list, 1).shortDescription)
        // "anchors": a label per category; the bar itself shows only from two categories on
        assertEquals(1, news.findViewById<ViewGroup>(R.id.news_category_list).childCount)
        assertEquals(View.GONE, news.findViewById<View>(R.id.news_scroll_list).visibility)

        val details = openItem(list, 1)
        assertEquals("Start lists are online", details.findViewById<TextView>(R.id.news_detail_text_view).text.toString())
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.news_detail_web_view).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.news_detail_pdf_view).visibility)

        // Earlier starts are cleared so that nextStarted yields the intent the share action
        // starts.
        shadowOf(AppRun.app).clearNextStartedActivities()
        assertTrue(shadowOf(details).clickMenuItem(R.id.action_share))
        // The share action starts a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT,
        // carrying the item's link as text.
        val send = AppRun.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(itemAt(list, 1).link, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aModuleThatSwitchesRefreshingOffLoadsItsFeedOnce() {
        // In the named copy of the stub data, the news module's updateNews interval is set to 0 in
        // the meeting config before the push is opened, and the list must still reach its four
        // rows.
        StubData.use("news-no-refresh") { data ->
            StubData.editJson(File(data, "meetings/${StubBackend.MEETING_ID}/mtappConfigMeeting.json")) {
                it.getAsJsonObject("modules").getAsJsonObject("news").getAsJsonObject("intervals").addProperty("updateNews", 0)
            }
        }
        loadedList(openNewsFromPush())
    }

    @Test
    fun aPushForAModuleThatIsNoNewsModuleOpensAnEmptyList() {
        val news = openNewsFromPush("webview")
        // The count is read only after AppRun.settle, so a zero here does not just mean a list
        // that is still loading.
        AppRun.settle()
        assertEquals(0, news.findViewById<ListView>(R.id.news_list).adapter.count)
    }

    @Test
    fun aPdfLinkIsDownloadedIntoThePdfView() {
        val list = loadedList(openNewsFromPush())
        // Row 3, the feed's third item, links to a PDF.
        assertTrue(itemAt(list, 3).link!!.endsWith("/assets/course.pdf"))
        // The request log is emptied so that the later wait sees only the download that the
        // details screen makes.
        StubServer.clear()

        val details = openItem(list, 3)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.news_detail_pdf_view).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.news_detail_web_view).visibility)
        // The download shows as a GET of the PDF's path in the stub server's request log.
        assertTrue("the PDF download", AppRun.waitUntil { StubServer.requests().any { it.startsWith("GET /assets/course.pdf") } })
    }

    @Test
    fun pushQuestionIsAskedOnceAndItsAnswerIsKept() {
        val news = openNewsFromPush()
        // The first opening of the list shows an AlertDialog about news pushes; its positive
        // button stores true for module "news" in the meeting prefs.
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(question.isShowing)
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("the news push choice", AppRun.waitUntil { AppRun.app.meetingPrefs?.newsPushes?.get("news") == true })

        // With the dialog record reset, a second NewsActivity on the same intent must show no
        // dialog; a null latest dialog counts as not showing.
        ShadowDialog.reset()
        Robolectric.buildActivity(NewsActivity::class.java, news.intent).setup()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    @Test
    fun drawersAboutEntryOpensTheAboutModulesOnlyItem() {
        val news = openNewsFromPush()
        // The entry is found by its text, the about title in the default language, among the
        // TextViews directly inside the navigation layout; first throws if none of them matches.
        val aboutTitle = AppRun.app.getDefaultI18nString(I18N.Key.GLOBAL_ABOUT_TITLE)
        val entry = news.findViewById<ViewGroup>(R.id.navigation_layout).children
            .filterIsInstance<TextView>().first { it.text.toString() == aboutTitle }

        val aboutIntent = AppRun.clickStarts(entry)
        assertEquals(NewsModule.GLOBAL_CONFIG_SCREEN_ABOUT_MODULE, aboutIntent.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
        val about: NewsActivity = AppRun.launch(aboutIntent)

        // skipListIfSingleItem: the about feed's one item opens its details at once
        val details = AppRun.nextStarted()
        // The details intent carries the NewsItem as a Serializable extra, and the about list
        // finishes itself once it has started the details.
        assertEquals(NewsDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("About this app", (details.getSerializableExtra(NewsActivity.INTENT_KEY_NEWS_ITEM) as NewsItem).title)
        assertTrue(about.isFinishing)
    }
}

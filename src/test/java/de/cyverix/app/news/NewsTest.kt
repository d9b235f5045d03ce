package de.cyverix.app.news

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.news.dom.NewsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * News from the app's start: a news push opens the module's list (the feed served by the stub
 * server), an item opens its details, and the drawer's about entry opens the global about module.
 */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubBackend.start()
        }
    }

    private val app: MikaApplication
        get() = RuntimeEnvironment.getApplication() as MikaApplication

    /** Runs the main looper while the app's background work runs, until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nextStartedActivity(what: String): Intent {
        var next: Intent? = null
        waitFor(what) {
            next = shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    private fun <T : Activity> launch(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The tap on a news push: SplashActivity with the news action opens the module's list. */
    private fun openNewsFromPush(): NewsActivity {
        val push = Intent(app, SplashActivity::class.java)
            .setAction(AppConstants.INTENT_ACTION_SHOW_NEWS)
            .putExtra(AppConstants.INTENT_KEY_MEETING_ID, StubBackend.MEETING_ID)
            .putExtra(AppConstants.INTENT_KEY_NEWS_MODULE, "news")
        Robolectric.buildActivity(SplashActivity::class.java, push).setup()
        return launch(nextStartedActivity("the screen the splash opens"), NewsActivity::class.java)
    }

    /** The list once the module's feed is in: its header item and the feed's three items. */
    private fun loadedList(news: NewsActivity): ListView {
        val list = news.findViewById<ListView>(R.id.news_list)
        waitFor("the news feed") { list.adapter.count == 4 }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    private fun itemAt(list: ListView, position: Int) = (list.adapter.getItem(position) as Pair<NewsItem, *>).first

    private fun hasText(view: View, text: String): Boolean {
        val found = ArrayList<View>()
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.isNotEmpty()
    }

    @Test
    fun newsListShowsTheFeedUnderItsCategoryAndAnItemOpensItsDetails() {
        val news = openNewsFromPush()
        val list = loadedList(news)

        assertTrue(itemAt(list, 0).isCategoryNameItem)
        assertEquals("Demo City Run News", itemAt(list, 0).categoryName)
        assertEquals("All start lists of the Demo City Run are online now.", itemAt(list, 1).shortDescription)
        // "anchors": a label per category, the bar itself shows only from two categories on
        assertEquals(1, news.findViewById<ViewGroup>(R.id.news_category_list).childCount)
        assertEquals(View.GONE, news.findViewById<View>(R.id.news_scroll_list).visibility)

        list.adapter.getView(1, null, list).performClick()
        val details = launch(nextStartedActivity("the item's details"), NewsDetailsActivity::class.java)
        assertTrue(hasText(details.window.decorView, "Start lists are online"))
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.news_detail_web_view).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.news_detail_pdf_view).visibility)

        shadowOf(details).clickMenuItem(R.id.action_share)
        val send = nextStartedActivity("the share chooser").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(itemAt(list, 1).link, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aPdfLinkIsDownloadedIntoThePdfView() {
        val list = loadedList(openNewsFromPush())
        assertTrue(itemAt(list, 3).link!!.endsWith("/assets/course.pdf"))
        StubServer.clear()

        list.adapter.getView(3, null, list).performClick()
        val details = launch(nextStartedActivity("the PDF item's details"), NewsDetailsActivity::class.java)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.news_detail_pdf_view).visibility)
        assertEquals(View.GONE, details.findViewById<View>(R.id.news_detail_web_view).visibility)
        waitFor("the PDF download") { StubServer.requests().any { it.startsWith("GET /assets/course.pdf") } }
    }

    @Test
    fun pushQuestionIsAskedOnceAndItsAnswerIsKept() {
        val news = openNewsFromPush()
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(question.isShowing)
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the news push choice") { app.meetingPrefs?.newsPushes?.get("news") == true }

        ShadowDialog.reset()
        Robolectric.buildActivity(NewsActivity::class.java, news.intent).setup()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    @Test
    fun drawersAboutEntryOpensTheAboutModulesOnlyItem() {
        val news = openNewsFromPush()
        val aboutTitle = app.getDefaultI18nString(I18N.Key.GLOBAL_ABOUT_TITLE)
        val drawer = news.findViewById<ViewGroup>(R.id.navigation_layout)
        (0 until drawer.childCount).map { drawer.getChildAt(it) }.first { hasText(it, aboutTitle) }.performClick()

        val aboutIntent = nextStartedActivity("the about screen")
        assertEquals(NewsModule.GLOBAL_CONFIG_SCREEN_ABOUT_MODULE, aboutIntent.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
        val about = launch(aboutIntent, NewsActivity::class.java)

        // skipListIfSingleItem: the about feed's one item opens its details at once
        val details = nextStartedActivity("the about item's details")
        assertEquals(NewsDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("About this app", (details.getSerializableExtra(NewsActivity.INTENT_KEY_NEWS_ITEM) as NewsItem).title)
        assertTrue(about.isFinishing)
    }
}

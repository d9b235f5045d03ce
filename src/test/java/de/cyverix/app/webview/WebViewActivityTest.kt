/*
 * Starts HomeActivity, finds a navigation entry by its translated caption and checks where a click
 * on it leads. The webview entry opens WebViewActivity, which loads the module's link and shows
 * the caption as its title. The social entry yields an ACTION_VIEW intent for its link. A
 * WebViewActivity started with a module name that is not a WebViewModule loads an empty URL.
 * Module data comes from the app's meeting configuration.
 */
package de.cyverix.app.webview

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.dom.WebViewModule
import de.cyverix.app.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @get:Rule
    val appRun = AppRunRule()

    @Test
    fun theWebViewEntryShowsItsModulesPage() {
        val home = AppRun.start<HomeActivity>()
        val module = AppRun.app.meetingConfig!!.getModuleByName("webview") as WebViewModule
        // Entries are the TextViews directly under navigation_layout, matched by their shown text;
        // first throws and fails the test when no caption matches.
        val entry = home.findViewById<ViewGroup>(R.id.navigation_layout).children.filterIsInstance<TextView>()
            .first { it.text.toString() == home.getI18nString(module.captionTile, "*** webview") }

        // clickStarts gives the Intent the click started, which is then launched to get the
        // activity itself.
        val web = AppRun.launch<WebViewActivity>(AppRun.clickStarts(entry))

        assertEquals(module.link, shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(home.getI18nString(module.captionTile, "*** ${module.captionTile} ***"),
            web.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun aModuleNameThatIsNoWebViewModuleLoadsAnEmptyPage() {
        val home = AppRun.start<HomeActivity>()
        // The intent is built by hand with "social", which the configuration maps to a
        // SocialModule, so the activity gets no WebViewModule.
        val intent = Intent(home, WebViewActivity::class.java).putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "social")

        val web = AppRun.launch<WebViewActivity>(intent)

        assertEquals("", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun theSocialEntryOpensItsLink() {
        val home = AppRun.start<HomeActivity>()
        val module = AppRun.app.meetingConfig!!.getModuleByName("social") as SocialModule
        val entry = home.findViewById<ViewGroup>(R.id.navigation_layout).children.filterIsInstance<TextView>()
            .first { it.text.toString() == home.getI18nString(module.captionTile, "*** social") }

        val link = AppRun.clickStarts(entry)

        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(module.link, link.dataString)
    }
}

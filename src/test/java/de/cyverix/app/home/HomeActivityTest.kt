/*
 * Starts the app to its home screen with AppRun.start and checks the toolbar title, the tiles, the
 * push bell dialog, the notification permission prompt and the drawer. Tiles and drawer entries
 * are matched against the meeting config the app loaded: tiles by position among the modules shown
 * on the home screen, and drawer entries by their shown caption. Clicks are checked through the
 * intent each one starts, using AppRun.clickStarts.
 */
package de.cyverix.app.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.StubBackend.MEETING_ID
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.favorites.FavoritesActivity
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.push.MessageTypeEnum
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.settings.SettingsActivity
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @get:Rule
    val appRun = AppRunRule()

    /**
     * Set in startTheApp before each test.
     */
    private lateinit var home: HomeActivity

    @Before
    fun startTheApp() {
        home = AppRun.start()
    }

    /**
     * Read on each access from the application's current meeting config.
     */
    private val config get() = AppRun.app.meetingConfig!!

    /**
     * Only ImageView children count as tiles, in the order they were added.
     */
    private fun tiles() = home.findViewById<LinearLayout>(R.id.home_container).children
        .filterIsInstance<ImageView>().toList()

    /**
     * Throws NoSuchElementException if no drawer entry shows the text.
     */
    private fun drawerEntry(text: String) = home.findViewById<ViewGroup>(R.id.navigation_layout).children
        .filterIsInstance<TextView>().first { it.text.toString() == text }

    @Test
    fun headerAndTilesComeFromTheMeetingConfig() {
        assertEquals(AppRun.app.getMeetingTitle(MEETING_ID),
            home.findViewById<TextView>(R.id.home_toolbar_title).text.toString())
        // One tile for each available module whose onHomeScreen is true.
        assertEquals(config.global!!.modulesAvailable!!.count { config.getModuleByName(it).onHomeScreen }, tiles().size)
    }

    @Test
    fun tilesOpenTheirModulesWhileTextAndImageTilesStayStill() {
        // The activity each module type opens. Types "text", "image" and "social" are handled
        // apart below.
        val opens = mapOf(
            "webview" to WebViewActivity::class.java, "leaderboard" to LeaderboardActivity::class.java,
            "tracking" to LoginActivity::class.java, "photosharing" to SelfieActivity::class.java,
            "news" to NewsActivity::class.java, "favorites" to FavoritesActivity::class.java
        )
        val onHome = config.global!!.modulesAvailable!!.filter { config.getModuleByName(it).onHomeScreen }
        // zip pairs the n-th home module with the n-th tile, so tiles must follow the order of
        // modulesAvailable; extra entries on either side are ignored.
        onHome.zip(tiles()).forEach { (name, tile) ->
            val module = config.getModuleByName(name)
            when (module.type) {
                "text", "image" -> assertFalse(name, tile.hasOnClickListeners())
                "social" -> {
                    // A social tile opens its link with ACTION_VIEW instead of an app screen.
                    val link = AppRun.clickStarts(tile)
                    assertEquals(Intent.ACTION_VIEW, link.action)
                    assertEquals((module as SocialModule).link, link.dataString)
                }
                else -> {
                    val intent = AppRun.clickStarts(tile)
                    // The module name is the message, so a failure names the tile.
                    assertEquals(name, opens[module.type]!!.name, intent.component!!.className)
                    assertEquals(name, intent.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
                }
            }
        }
    }

    @Test
    fun pushBellOpensThePushSettingsAndAppliesTheChoice() {
        val bell = shadowOf(home).optionsMenu.findItem(R.id.action_push_notification)
        home.onOptionsItemSelected(bell)
        // Lets the dialog fragment be added before it is looked up by its tag.
        AppRun.idle()
        val dialog = home.supportFragmentManager
            .findFragmentByTag("push_settings_dialog_fragment") as PushSettingsDialogFragment
        // The dialog's rows are filled asynchronously, so the row count is awaited.
        assertTrue(AppRun.waitUntil { dialog.binding.pushCategoryList.childCount > 0 })

        val news = dialog.items.first { it.type == MessageTypeEnum.NEWS }
        // A click on the news row toggles its choice before confirming.
        news.binding.root.performClick()
        dialog.binding.confirmButton.performClick()

        // The topic name is derived from the meeting id and the news module's name.
        val topic = AWSUtils.getTopicNameForNews(MEETING_ID, news.moduleName!!)
        assertTrue(AppRun.waitUntil { AppRun.offMain { home.notificationsRepository!!.isSubscribed(topic) } })
    }

    @Test
    fun aConfirmTapBeforeTheRowsArriveLeavesTheFavoritesPushOn() {
        // Turns the favorites push on before the dialog opens.
        home.meetingPrefsRepository.setFavoritesPush(MEETING_ID, true)
        home.onOptionsItemSelected(shadowOf(home).optionsMenu.findItem(R.id.action_push_notification))
        // Adds the dialog fragment at once without waiting for its rows.
        home.supportFragmentManager.executePendingTransactions()
        val dialog = home.supportFragmentManager
            .findFragmentByTag("push_settings_dialog_fragment") as PushSettingsDialogFragment

        // the rows are still being read in the background, so nothing is chosen yet
        dialog.binding.confirmButton.performClick()
        // With no rows read yet, confirming must not turn the favorites push off.
        assertTrue(AppRun.app.meetingPrefs!!.favoritesPush!!)
    }

    @Test
    fun aDeniedNotificationPermissionIsAskedForOnceMore() {
        home.checkAndRequestNotificationPermission()
        // Only POST_NOTIFICATIONS is requested.
        val first = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), first.requestedPermissions.toList())
        // Simulates the user denying the request; the dialog this brings up is dismissed.
        home.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowDialog.getLatestDialog().dismiss()

        // the second time the system's prompt comes again, not yet the dialog pointing to the settings
        home.checkAndRequestNotificationPermission()
        // A new request object means the system prompt was asked for a second time.
        assertNotSame(first, shadowOf(home).lastRequestedPermission)
    }

    @Test
    fun drawerOpensSettingsAboutAndModules() {
        // Settings and About entries show the default strings for their keys.
        val settings = AppRun.clickStarts(drawerEntry(AppRun.app.getDefaultI18nString(I18N.Key.SCREENSETTINGS_TITLE)))
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)

        val about = AppRun.clickStarts(drawerEntry(AppRun.app.getDefaultI18nString(I18N.Key.GLOBAL_ABOUT_TITLE)))
        assertEquals(NewsActivity::class.java.name, about.component!!.className)
        // About opens NewsActivity with the module name "screenAbout".
        assertEquals("screenAbout", about.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))

        val newsModule = config.getModuleByName("news")
        // A module entry is found by its caption; "*** news" is what shows if the caption key has
        // no string.
        val news = AppRun.clickStarts(drawerEntry(home.getI18nString(newsModule.captionTile, "*** news")))
        assertEquals(NewsActivity::class.java.name, news.component!!.className)
        assertEquals("news", news.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
    }
}

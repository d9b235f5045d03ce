/*
 * Opens the settings screen the way a user would, by tapping its entry in the home screen's
 * navigation drawer before every test, and checks the toolbar title. The tests then click settings
 * views and read back what SharedPrefsManager stored or which dialog fragment was added.
 */
package de.cyverix.app.settings

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import de.cyverix.app.AppRun
import de.cyverix.app.AppRunRule
import de.cyverix.app.R
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val appRun = AppRunRule()

    private lateinit var settings: SettingsActivity

    @Before
    fun openSettingsFromTheDrawer() {
        val home = AppRun.start<HomeActivity>()
        val title = AppRun.app.getDefaultI18nString(I18N.Key.SCREENSETTINGS_TITLE)
        val entry = home.findViewById<ViewGroup>(R.id.navigation_layout).children.filterIsInstance<TextView>()
            .first { it.text.toString() == title }
        settings = AppRun.launch(AppRun.clickStarts(entry))
        assertEquals(title, settings.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun theUnitsChoiceIsKept() {
        settings.findViewById<View>(R.id.settings_units_miles).performClick()
        // The miles button turns metric units off, and the km button turns them back on.
        assertFalse(SharedPrefsManager.areMetricUnitsEnabled(settings))

        settings.findViewById<View>(R.id.settings_units_km).performClick()
        assertTrue(SharedPrefsManager.areMetricUnitsEnabled(settings))
    }

    @Test
    fun theDebugCodeIsRefused() {
        // Tapping the version opens an AlertDialog asking for the debug code.
        settings.findViewById<View>(R.id.settings_app_version).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Depth-first search of the dialog's view tree that returns the first EditText, or null if
        // there is none.
        fun editText(view: View): EditText? = view as? EditText
            ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { editText(it) }
        // A code the app refuses, so after confirming, DEBUG_ENABLED keeps its default of false.
        editText(dialog.window!!.decorView)!!.setText("1234")

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()

        assertFalse(SharedPrefsManager.get(settings, SharedPrefsManager.Key.DEBUG_ENABLED, false)!!)
    }

    @Test
    fun thePushEntryOpensTheMeetingsPushSettings() {
        settings.findViewById<View>(R.id.settings_push_meeting).performClick()
        AppRun.idle()

        // The push entry adds its dialog fragment under this tag once the transaction has run
        // during idle.
        assertNotNull(settings.supportFragmentManager.findFragmentByTag("push_settings_dialog_fragment"))
    }
}

/*
 * Builds the settings screen from the global screen settings and the stored preferences. onCreate
 * inflates the layout, installs the toolbar as action bar and then runs the init steps in order:
 * theme, units, push and version. Each init step writes its texts and listeners straight into
 * binding. The units choice and the debug flag go to SharedPrefsManager as soon as they are
 * chosen, with no separate save step. The companion's static functions get the activity passed in
 * and work on its binding. They reach the debug dialog that showDebugCodeDialog builds, and they
 * refresh the options menu once the debug flag is set.
 */
package de.cyverix.app.settings

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewmodel.CreationExtras
import de.cyverix.app.BuildConfig
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.ModuleClickRouter
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.ScreenSettings
import de.cyverix.app.common.widget.MikaEditText
import de.cyverix.app.databinding.ActivitySettingsBinding
import de.cyverix.app.databinding.ToolbarBinding

/**
 * The app's settings: units, push notifications of the current meeting, and the app version, whose
 * tap asks for the code that enables the debug menu.
 */
class SettingsActivity : MeetingBaseActivity() {

    /**
     * Static entry points that get the activity passed in rather than capturing it.
     */
    companion object {
        /**
         * The code that enables the debug menu. There is none, so every entered code is refused.
         */
        private val DEBUG_CODE: String? = null

        /**
         * meetingActivity is carried through to the confirm handler, whose options menu is
         * refreshed there.
         */
        @JvmStatic
        fun onAppVersionClicked(activity: SettingsActivity, meetingActivity: MeetingBaseActivity, view: View) =
            activity.showDebugCodeDialog(meetingActivity)

        /**
         * Counterpart of the km listener in initUnits: writes false to the same key.
         */
        @JvmStatic
        fun onMetricUnitsDisabled(activity: SettingsActivity, view: View) =
            SharedPrefsManager.set(activity, SharedPrefsManager.Key.METRIC_UNITS, false)

        /**
         * Enables the debug menu when the entered code is the debug code; refuses it otherwise.
         */
        @JvmStatic
        fun onDebugCodeConfirmed(
            editText: EditText,
            activity: SettingsActivity,
            meetingActivity: MeetingBaseActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            // Read when OK is pressed, so the text is whatever was typed at that moment.
            val code = editText.text.toString()
            if (DEBUG_CODE != null && code == DEBUG_CODE) {
                SharedPrefsManager.set(meetingActivity, SharedPrefsManager.Key.DEBUG_ENABLED, true)
                // the debug menu entry appears in the options menu
                meetingActivity.invalidateOptionsMenu()
                // The snackbar goes to this activity's root even when the flag was written through
                // meetingActivity.
                AppUtils.showSnackBar(activity.binding.root, activity.getString(R.string.settings_debug_enabled))
            } else {
                AppUtils.showSnackBar(activity.binding.root, activity.getString(R.string.settings_debug_code_refused))
            }
            // Runs after either outcome, so the dialog always closes on OK.
            dialog.dismiss()
        }
    }

    /**
     * Public because the companion handlers reach it through the activity. It stays uninitialised
     * when onCreate returns early, so nothing that touches it may run in that case.
     */
    lateinit var binding: ActivitySettingsBinding
    private lateinit var toolbarBinding: ToolbarBinding

    override val screenName: String get() = "Settings"

    /**
     * Empty extras, so view models of this screen get no creation arguments from the intent.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No views are built in this case, and binding stays uninitialised.
        if (missingConfig) return

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        // The toolbar is part of mainView's layout, so it is bound from there.
        toolbarBinding = ToolbarBinding.bind(binding.mainView)
        setContentView(binding.root)

        setSupportActionBar(toolbarBinding.toolbar)
        // Non-null here because setSupportActionBar ran on the line above.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        initNavigationDrawer()
        // Runs after setSupportActionBar because it colours the action bar.
        initTheme()
        initUnits()
        initPush()
        initAppVersion()
    }

    private fun initTheme() {
        val screenSettings = globalConfig?.screenSettings
        // Each colour falls back twice: to getColor's default when the key is missing, and to the
        // same constant when there are no screen settings.
        val background = screenSettings?.getColor(ScreenSettings.COLOR_BACKGROUND, Color.WHITE) ?: Color.WHITE
        val toolbarBackground = screenSettings?.getColor(ScreenSettings.COLOR_TOOLBAR_BACKGROUND, Color.WHITE) ?: Color.WHITE
        val primary = screenSettings?.getColor(ScreenSettings.COLOR_TEXT_PRIMARY, Color.BLACK) ?: Color.BLACK
        val secondary = screenSettings?.getColor(ScreenSettings.COLOR_TEXT_SECONDARY, Color.DKGRAY) ?: Color.DKGRAY

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(toolbarBackground))
        toolbarBinding.toolbarTitle.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_TITLE)
        toolbarBinding.toolbarTitle.setTextColor(
            screenSettings?.getColor(ScreenSettings.COLOR_TITLE_FONT_COLOR, Color.BLACK) ?: Color.BLACK
        )
        toolbarBinding.toolbar.navigationIcon?.setTint(
            screenSettings?.getColor(ScreenSettings.COLOR_TOOLBAR_ITEMS, Color.BLACK) ?: Color.BLACK
        )
        binding.mainView.setBackgroundColor(background)

        // Headlines and unit labels take the primary colour; description, push note and version
        // take the secondary one.
        listOf(binding.settingsUnitsHeadline, binding.settingsPushHeadline).forEach { it.setTextColor(primary) }
        listOf(binding.settingsUnitsKm, binding.settingsUnitsMiles).forEach { it.setTextColor(primary) }
        listOf(binding.settingsUnitsDescription, binding.settingsPushDisabled, binding.settingsAppVersion)
            .forEach { it.setTextColor(secondary) }

        // Without screen settings, the status bar is set as not light.
        setAppBarColors(toolbarBackground, screenSettings?.lightStatusBar ?: false)
    }

    private fun initUnits() {
        binding.settingsUnitsHeadline.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_UNITS)
        binding.settingsUnitsKm.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_KM)
        binding.settingsUnitsMiles.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_MILES)
        binding.settingsUnitsDescription.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_UNIT_DESCRIPTION)

        // The checked button reflects the stored preference each time the screen opens.
        binding.settingsUnitsGroup.check(
            if (SharedPrefsManager.areMetricUnitsEnabled(this)) R.id.settings_units_km else R.id.settings_units_miles
        )
        binding.settingsUnitsKm.setOnClickListener {
            SharedPrefsManager.set(this, SharedPrefsManager.Key.METRIC_UNITS, true)
        }
        binding.settingsUnitsMiles.setOnClickListener(ScreenClickRouter(7, this))
    }

    /**
     * The push settings of the current meeting, when push is enabled; a note when the device
     * blocks the app's notifications.
     */
    private fun initPush() {
        binding.settingsPushHeadline.text =
            mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS)
        binding.settingsPushDisabled.text =
            mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_LABEL_APP_PUSH_NOTIFICATIONS_DISABLED)
        // The note shows only when this notification check fails; it may be hidden again below.
        binding.settingsPushDisabled.visibility =
            if (AppUtils.areAppNotificationsEnabled(this, BuildConfig.APPLICATION_ID + ".push")) View.GONE else View.VISIBLE

        // Copied to a local val so the null or blank check holds inside the click listener, and
        // the listener keeps the id seen here.
        val currentMeetingId = meetingId
        // Hides the whole push section, including the note whose visibility was just set.
        if (notificationsRepository == null || currentMeetingId.isNullOrBlank()) {
            binding.settingsPushHeadline.visibility = View.GONE
            binding.settingsPushDisabled.visibility = View.GONE
            binding.settingsPushMeeting.visibility = View.GONE
            return
        }
        binding.settingsPushMeeting.text = mikaApplication.getMeetingTitle(currentMeetingId)
        binding.settingsPushMeeting.setOnClickListener {
            // A null result from newInstance shows nothing. With isCancelable false, back or an
            // outside tap cannot close the dialog.
            PushSettingsDialogFragment.newInstance(this, currentMeetingId)?.apply {
                isCancelable = false
                show(supportFragmentManager, "push_settings_dialog_fragment")
            }
        }
    }

    private fun initAppVersion() {
        binding.settingsAppVersion.text = BuildConfig.VERSION_NAME
        binding.settingsAppVersion.setOnClickListener(ModuleClickRouter(4, this, this))
    }

    private fun showDebugCodeDialog(meetingActivity: MeetingBaseActivity) {
        // The same EditText is handed to the OK listener so it can read the entered code.
        val editText = MikaEditText(this)
        editText.hint = getString(R.string.settings_debug_code_hint)
        AlertDialog.Builder(this)
            .setTitle(R.string.settings_debug_code_title)
            .setView(editText)
            .setPositiveButton(android.R.string.ok, SettingsDialogClickListener(editText, this, meetingActivity))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

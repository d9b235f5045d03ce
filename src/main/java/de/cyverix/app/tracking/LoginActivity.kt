/*
 * Login screen of a tracking module: it colours and labels its views from the `TrackingModule` and
 * I18N strings. It fills the registration id and last name from intent extras, then clicks the
 * login button itself. The button handler in the companion object checks both fields and runs
 * `LoginAsyncTask`. `onLogInResult` then either shows a failure snackbar, forwards relay logins to
 * `LoginRelayActivity`, or stores the login and opens the tutorial or tracking screen. Companion
 * methods receive the activity explicitly and read its `binding` and `module`, so they rely on
 * `onCreate` having completed past its meeting-id check.
 */
package de.cyverix.app.tracking

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewmodel.CreationExtras
import com.squareup.picasso.Picasso
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.ModuleClickRouter
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.common.ViewClickRouter
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.ActivityLoginBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.favorites.ViewClickListener
import de.cyverix.app.tracking.dom.RecordLocator
import de.cyverix.app.tracking.task.api.LoginAsyncTask
import de.cyverix.app.tracking.tutorial.TutorialActivity

class LoginActivity : MeetingBaseActivity() {
    override val screenName: String
        get() = "Login"
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Assigned in `onCreate` only when a meeting id exists; the companion click handlers read the
     * text fields through it.
     */
    lateinit var binding: ActivityLoginBinding
    private lateinit var toolbarBinding: ToolbarBinding

    /**
     * The no-argument `Handler` binds to the looper of the thread that constructs the activity; it
     * is used to run `populateInfoDialog` as a later message.
     */
    private val handler = Handler()

    /**
     * Set in `onCreate` by casting the module named `moduleName`; `onLogInResult` and
     * `populateInfoDialog` depend on it.
     */
    private lateinit var module: TrackingModule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a meeting id the activity returns before inflating a layout, so `binding` and
        // `module` stay uninitialized.
        if (meetingId == null) {
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.mainScreen)
        setContentView(binding.root)
        setSupportActionBar(toolbarBinding.toolbar)
        // The built-in title is hidden because `initTheme` writes the caption into the toolbar's
        // own `toolbarTitle` view.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowCustomEnabled(false)
        module = meetingConfig?.getModuleByName(moduleName) as TrackingModule

        initNavigationDrawer()
        // Must be registered before `loadIntentData`, whose `callOnClick` fires whatever listener
        // the button holds at that moment.
        binding.loginButton.setOnClickListener(ViewClickRouter(4, this))

        initTheme()

        loadIntentData()
    }

    private fun initTheme() {
        if (meetingConfig == null) {
            return
        }

        val module = meetingConfig!!.getModuleByName(moduleName) as TrackingModule

        binding.mainScreen.setBackgroundColor(module.getColor(TrackingModule.COLOR_LOGIN_BACKGROUND, Color.LTGRAY))

        supportActionBar!!.setBackgroundDrawable(
            ColorDrawable(module.getColor(TrackingModule.COLOR_TOOLBAR_BACKGROUND, Color.WHITE))
        )
        // One colour tints the navigation, overflow and collapse icons; the safe calls skip icons
        // the toolbar does not have.
        val navigationDrawerColor =
            module.getColor(TrackingModule.COLOR_TOOLBAR_ITEMS, Color.BLACK)

        toolbarBinding.toolbarTitle.setTextColor(
            module.getColor(TrackingModule.COLOR_TITLE_FONT_COLOR, Color.DKGRAY)
        )
        toolbarBinding.toolbarTitle.text =
            getI18nString(module.captionTile, "*** Login ***")

        toolbarBinding.toolbar.navigationIcon?.setTint(navigationDrawerColor)
        toolbarBinding.toolbar.overflowIcon?.setTint(navigationDrawerColor)
        toolbarBinding.toolbar.collapseIcon?.setTint(navigationDrawerColor)

        binding.loginDescription.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT, Color.BLACK))
        binding.loginDescriptionLink.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT, Color.BLACK))
        binding.loginDescription.text = getI18nString(I18N.Key.TRACKING_LOGIN_TEXT)

        binding.loginRegistrationId.setBackgroundColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT_FIELD_BACKGROUND, Color.WHITE))
        binding.loginRegistrationId.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT_TEXT_FIELD, Color.BLACK))
        // The literal is a `Long` because 0xFFF0F0F0 (4293980400) exceeds `Int.MAX_VALUE`;
        // `toInt()` keeps the same 32 ARGB bits as a negative `Int`.
        binding.loginRegistrationId.setHintTextColor(module.getColor(TrackingModule.COLOR_LOGIN_PLACEHOLDER_TEXT_TEXT_FIELD, 0xFFF0F0F0.toInt()))
        binding.loginRegistrationId.hint = getI18nString(I18N.Key.TRACKING_PLACEHOLDER_REGID)

        binding.loginLastName.setBackgroundColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT_FIELD_BACKGROUND, Color.WHITE))
        binding.loginLastName.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT_TEXT_FIELD, Color.BLACK))
        binding.loginLastName.setHintTextColor(module.getColor(TrackingModule.COLOR_LOGIN_PLACEHOLDER_TEXT_TEXT_FIELD, 0xFFF0F0F0.toInt()))
        binding.loginLastName.hint = getI18nString(I18N.Key.TRACKING_PLACEHOLDER_LASTNAME)

        binding.loginButton.setBackgroundColor(module.getColor(TrackingModule.COLOR_LOGIN_BUTTON_BACKGROUND, Color.WHITE))
        // The radius is a dp value from the global config, 1000 dp when the config or value is
        // absent, converted to pixels here.
        binding.loginButton.cornerRadius = AppUtils.convertDpToPixel(
            meetingConfig?.global?.buttonCornerRadius ?: 1000
        )
        binding.loginButton.strokeColor = ColorStateList.valueOf(module.getColor(TrackingModule.COLOR_LOGIN_BUTTON_BORDER, Color.WHITE))
        binding.loginButton.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_BUTTON_TEXT, Color.DKGRAY))
        binding.loginButton.text = getI18nString(I18N.Key.TRACKING_LOGIN_BUTTON)

        binding.loginDescriptionLink.text = getI18nString(I18N.Key.TRACKING_HELP_REGID)
        // OR-ing keeps the existing paint flags and adds underlining.
        binding.loginDescriptionLink.paintFlags = binding.loginDescriptionLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Three cases: without `loginFaq` the link opens the I18N help URL in a viewer; with a
        // non-blank `loginFaq.link` it routes through `ModuleClickRouter`; with a null or blank
        // link it routes through `ScreenClickRouter`. `content` must be non-null here.
        if (module.content!!.loginFaq == null) {
            binding.loginDescriptionLink.setOnClickListener { view -> openRegistrationHelpLink(this, view) }
        } else {
            if (!module.content.loginFaq?.link.isNullOrBlank()) {
                binding.loginDescriptionLink.setOnClickListener(ModuleClickRouter(5, this, module))
            } else {
                binding.loginDescriptionLink.setOnClickListener(ScreenClickRouter(8, this))
            }
        }

        setAppBarColors(
            module.getColor(TrackingModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY),
            module.lightStatusBar
        )
    }

    private fun loadIntentData() {
        val lastName = intent.getStringExtra(AppConstants.INTENT_KEY_LOGIN_LASTNAME)
        val recordLocator = intent.getStringExtra(AppConstants.INTENT_KEY_LOGIN_ID)

        // A missing extra gives null, which leaves the field empty; the automatic click then stops
        // at the blank check in `onLoginButtonClick` and sends no request.
        binding.loginLastName.setText(lastName)
        binding.loginRegistrationId.setText(recordLocator)

        // Always autostart login
        binding.loginButton.callOnClick()
    }

    private fun showInfoDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setView(R.layout.dialog_login)

        val alert: AlertDialog = builder.create()
        alert.show()

        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)

        // Filling the dialog is deferred to a later main-thread message, after `show()` has
        // returned.
        handler.post { populateInfoDialog(alert, this) }
    }

    /**
     * A null locator means the login failed and only a snackbar is shown; the screen stays open
     * for another attempt.
     */
    fun onLogInResult(recordLocator: RecordLocator?) {
        if (meetingId == null) {
            return
        }
        if (recordLocator == null) {
            Log.w(tag, "Login failed")
            AppUtils.showSnackBar(
                binding.root,
                getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_LOGIN_FAILED)
            )
            return
        }
        // A null `relay` is treated like false; a relay login stores nothing here and hands the
        // participant id to `LoginRelayActivity`.
        if (recordLocator.relay == true) {
            val intent = Intent(this, LoginRelayActivity::class.java)
            meetingConfig?.getFirstModuleNameByType("tracking")?.let { name: String ->
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, name)
            }
            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, recordLocator.idParticipant)
            startActivity(intent)
            finish()
            return
        }
        // From here `idParticipant` must be non-null; the favorite for that participant is
        // removed, then the login is saved for this meeting and notifications are subscribed.
        removeFavorite(recordLocator.idParticipant!!)
        meetingPrefsRepository.setLogin(meetingId!!, recordLocator.idParticipant)
        notificationsRepository?.subscribeLogin(meetingId!!)

        Log.i(tag, "Logged in RecordLocator: ${recordLocator.recordLocator} ; Participant: ${recordLocator.idParticipant}")

        // Without tutorial screens the user goes straight to `TrackingActivity`; with them,
        // `TutorialActivity` is chosen only when meeting prefs exist and `showTutorial` is true,
        // e.g. null prefs still lead to `TrackingActivity`.
        if (module.content?.tutorialScreens == null) {
            val intent = Intent(this, TrackingActivity::class.java)
            // The extra names the first module of type "tracking", which need not be this screen's
            // `moduleName`; it is left out when none exists.
            meetingConfig?.getFirstModuleNameByType("tracking")?.let { name: String ->
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, name)
            }
            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, recordLocator.idParticipant)
            startActivity(intent)
            // Finishing removes the login screen, so Back does not return to it after a successful
            // login.
            finish()
        } else {
            val meetingPrefs = mikaApplication.meetingPrefs

            val intent = Intent(this, when {
                meetingPrefs != null && meetingPrefs.showTutorial -> TutorialActivity::class.java
                else -> TrackingActivity::class.java
            })
            meetingConfig?.getFirstModuleNameByType("tracking")?.let { name: String ->
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, name)
            }
            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, recordLocator.idParticipant)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        @JvmStatic
        private fun openRegistrationHelpLink(activity: LoginActivity, view: View) {
            // The target address comes from the I18N string table and is opened with
            // `ACTION_VIEW`.
            val url = activity.getI18nString(I18N.Key.TRACKING_HELP_REGID_URL)
            val uri = Uri.parse(url)
            activity.startActivity(
                Intent(
                    @Suppress("SpellCheckingInspection")
                    Intent.ACTION_VIEW,
                    uri
                )
            )
        }

        @JvmStatic
        fun onLoginButtonClick(activity: LoginActivity, view: View) {

            // Whitespace-only input counts as blank, e.g. "   " in either field makes the click do
            // nothing.
            if (activity.binding.loginRegistrationId.text.toString().isBlank() ||
                activity.binding.loginLastName.text.toString().isBlank()) {
                return
            }

            // Both values are passed untrimmed, so leading or trailing spaces reach the task as
            // typed.
            val task = LoginAsyncTask(
                activity,
                activity.meetingId!!,
                activity.binding.loginRegistrationId.text.toString(),
                activity.binding.loginLastName.text.toString()
            )
            task.execute()
        }

        @JvmStatic
        fun onInfoButtonClick(activity: LoginActivity, view: View) {
            activity.showInfoDialog()
        }

        @JvmStatic
        private fun populateInfoDialog(alert: AlertDialog, activity: LoginActivity) {
            // Requires the dialog layout to contain these ids and the module to have a `loginFaq`;
            // both are force-unwrapped.
            val title = alert.findViewById<MikaTextView>(R.id.dialog_login_title)!!
            val module = activity.module
            val loginFaq = module.content!!.loginFaq!!
            title.text = activity.getI18nString(loginFaq.textHeadline)
            title.setTypeface(title.getTypeface(), Typeface.BOLD)
            title.textSize = 16f
            title.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT, Color.BLACK))

            val text = alert.findViewById<MikaTextView>(R.id.dialog_login_text)!!
            text.text = activity.getI18nString(loginFaq.textContent)
            text.textSize = 16f
            text.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT, Color.BLACK))

            val imgClose = alert.findViewById<ImageView>(R.id.dialog_login_dismiss)!!
            // Tapping the close image hands the dialog to `ViewClickListener`.
            imgClose.setOnClickListener(ViewClickListener(5, alert))

            // `imgClose` must be set in the FAQ; when the resolved URL is blank, the close image
            // is hidden instead of loaded.
            val imgCloseUrl = AppUtils.getImageUrl(loginFaq.imgClose!!)
            if (imgCloseUrl.isNotBlank()) {
                val request = Picasso.with(activity)
                    .load(imgCloseUrl)
                request.noPlaceholder()
                request.into(imgClose)
            } else {
                imgClose.visibility = View.GONE
            }
        }

        @JvmStatic
        fun openLoginFaqLink(activity: LoginActivity, module: TrackingModule, view: View) {
            // The stored link is passed through `getI18nString` before parsing, so the opened
            // address is whatever that lookup returns for it.
            val url = activity.getI18nString(module.content!!.loginFaq?.link)
            val uri = Uri.parse(url)
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    uri
                )
            )
        }

        @JvmStatic
        fun dismissInfoDialog(alert: AlertDialog, view: View) {
            alert.dismiss()
        }
    }
}

/*
 * Lets a relay team's login continue as one member. onCreate builds the themed screen and starts
 * an async load of split results for the team's participant id, keeping a progress view up
 * meanwhile. The results arrive in onSplitResultsLoaded, which fills in the team name and adds one
 * button per member. A member's tap is stored in selectedSplitResult through the companion's
 * onSplitResultClick. onApplyClick then reads that pick, stores it as the meeting's login and
 * replaces this screen with the tutorial or tracking screen.
 */
package de.cyverix.app.tracking

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.FavoriteClickRouter
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.common.widget.MikaRadioButton
import de.cyverix.app.databinding.ActivityLoginRelayBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.tracking.tutorial.TutorialActivity

/**
 * Shown after the login of a relay team: lists the team's members (the split results that the
 * backend answers for the team's participant id, one per participant) and logs in as the member
 * the user picks.
 */
class LoginRelayActivity : MeetingBaseActivity(), SplitsAsyncTask.MultiSplitResultsLoader {
    override val screenName: String
        get() = "LoginRelay"
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    lateinit var binding: ActivityLoginRelayBinding
    private lateinit var toolbarBinding: ToolbarBinding

    /**
     * Set in onCreate; initTheme and onSplitResultsLoaded both read it, so it must be set first.
     */
    private lateinit var module: TrackingModule

    /**
     * Null until a member is tapped; onApplyClick refuses to continue while it is null.
     */
    private var selectedSplitResult: SplitResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a meeting, no view is built and the rest of onCreate is skipped.
        if (meetingId == null) {
            // The split load is never started either, so onSplitResultsLoaded cannot arrive
            // without a binding.
            return
        }

        binding = ActivityLoginRelayBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.mainScreen)
        setContentView(binding.root)
        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowCustomEnabled(false)
        // The cast throws when the meeting has no module of that name or it is not a
        // TrackingModule, so this screen needs one.
        module = meetingConfig?.getModuleByName(moduleName) as TrackingModule

        initNavigationDrawer()
        // Comes after module and the action bar are set, since it reads and colours both.
        initTheme()

        binding.loginRelayButton.setOnClickListener { onApplyClick() }
        binding.loginRelayHelpLink.setOnClickListener {
            // The URL comes from the i18n texts, so it can differ per language.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_HELP_URL))))
        }

        // The team's participant id from the record locator; its split results are the members.
        val teamParticipantId = intent.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID)
        // Without an id the progress view stays hidden and no members are listed; Apply then only
        // shows the failure message.
        if (!teamParticipantId.isNullOrBlank()) {
            binding.progressBarHolder.visibility = View.VISIBLE
            // The progress view stays up until the results come back.
            SplitsAsyncTask.createForMultiLoader(this, this).execute(teamParticipantId)
        }
    }

    private fun initTheme() {
        binding.mainScreen.setBackgroundColor(module.getColor(TrackingModule.COLOR_LOGIN_BACKGROUND, Color.LTGRAY))

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(module.getColor(TrackingModule.COLOR_TOOLBAR_BACKGROUND, Color.WHITE)))
        val navigationDrawerColor = module.getColor(TrackingModule.COLOR_TOOLBAR_ITEMS, Color.BLACK)
        toolbarBinding.toolbarTitle.setTextColor(module.getColor(TrackingModule.COLOR_TITLE_FONT_COLOR, Color.DKGRAY))
        toolbarBinding.toolbarTitle.text = getI18nString(module.captionTile, "*** Login ***")
        toolbarBinding.toolbar.navigationIcon?.setTint(navigationDrawerColor)
        toolbarBinding.toolbar.overflowIcon?.setTint(navigationDrawerColor)

        binding.loginRelayText.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT, Color.BLACK))
        // The placeholder is filled with "" until the team name is known from the results.
        binding.loginRelayText.text = String.format(getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_TEXT), "")

        binding.loginRelayButton.setBackgroundColor(module.getColor(TrackingModule.COLOR_LOGIN_BUTTON_BACKGROUND, Color.WHITE))
        binding.loginRelayButton.cornerRadius = AppUtils.convertDpToPixel(
            meetingConfig?.global?.buttonCornerRadius ?: 1000
        )
        binding.loginRelayButton.strokeColor = ColorStateList.valueOf(module.getColor(TrackingModule.COLOR_LOGIN_BUTTON_BORDER, Color.WHITE))
        binding.loginRelayButton.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_BUTTON_TEXT, Color.DKGRAY))
        binding.loginRelayButton.text = getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_BUTTON)

        binding.loginRelayHelpLink.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT, Color.BLACK))
        binding.loginRelayHelpLink.text = getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_HELP_TEXT)
        // OR-ing the flag adds underlining and keeps the paint flags already set.
        binding.loginRelayHelpLink.paintFlags = binding.loginRelayHelpLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        setAppBarColors(module.getColor(TrackingModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY), module.lightStatusBar)
    }

    /**
     * One choice per team member; the team's name fills the text's placeholder.
     */
    override fun onSplitResultsLoaded(splitResultData: List<SplitResult>) {
        // The load can finish after the user has left; returning skips work on a closing screen.
        if (isFinishing) {
            return
        }
        binding.progressBarHolder.visibility = View.GONE
        binding.loginRelayText.text = String.format(
            getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_TEXT), splitResultData.firstOrNull()?.team ?: ""
        )
        // Clears earlier buttons so a repeated load replaces the list instead of adding
        // duplicates.
        binding.loginRelayMembers.removeAllViews()
        for (splitResult in splitResultData) {
            val memberButton = MikaRadioButton(this)
            memberButton.text = splitResult.displayName
            memberButton.setTextColor(module.getColor(TrackingModule.COLOR_LOGIN_TEXT, Color.BLACK))
            // Each button carries its own split result, so a tap stores exactly that member.
            memberButton.setOnClickListener(FavoriteClickRouter(2, this, splitResult))
            binding.loginRelayMembers.addView(memberButton)
        }
    }

    /**
     * Logs in as the picked member, as a single login does, then opens the tutorial or the
     * tracking screen. Without a pick the user is asked to pick one first.
     */
    private fun onApplyClick() {
        // A picked member without idParticipant gets the same failure message as no pick at all.
        val participantId = selectedSplitResult?.idParticipant
        if (participantId == null) {
            AppUtils.showSnackBar(binding.root, getI18nString(I18N.Key.TRACKING_LOGIN_RELAY_FAILED))
            return
        }
        // meetingId is non-null here because onCreate returned early otherwise and this button is
        // wired only after that check.
        removeFavorite(participantId)
        // The login is stored before the next screen starts, so that screen finds it.
        meetingPrefsRepository.setLogin(meetingId!!, participantId)
        notificationsRepository?.subscribeLogin(meetingId!!)

        Log.i(tag, "Logged in relay member: $participantId")

        val meetingPrefs = mikaApplication.meetingPrefs
        val intent = Intent(this, when {
            // The tutorial opens only when the module has tutorial screens and the meeting prefs
            // exist and still ask for it.
            module.content?.tutorialScreens != null && meetingPrefs != null && meetingPrefs.showTutorial -> TutorialActivity::class.java
            else -> TrackingActivity::class.java
        })
        // The extra is left out when the meeting has no tracking module.
        meetingConfig?.getFirstModuleNameByType("tracking")?.let { name: String ->
            intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, name)
        }
        intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
        startActivity(intent)
        // Finishing takes the relay screen off the back stack.
        finish()
    }

    companion object {
        @JvmStatic
        fun onSplitResultClick(activity: LoginRelayActivity, splitResult: SplitResult, view: View) {
            // Only stores the pick; nothing else happens until Apply is tapped.
            activity.selectedSplitResult = splitResult
        }
    }
}

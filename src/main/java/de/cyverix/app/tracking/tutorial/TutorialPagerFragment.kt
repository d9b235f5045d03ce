/*
 * Renders one tutorial page from the arguments that newInstance packs: page index, tracking module
 * and the full screen list. onAttach keeps the hosting TutorialActivity, onCreate unpacks the
 * arguments, and onCreateView builds the page, showing texts with empty placeholders first. When
 * there is a login and the page has placeholders, onCreateView starts a split-result load.
 * onSplitResultLoaded then renders the same texts again with the loaded values. The companion's
 * static click handlers get the fragment passed in and use its activity to page forward, finish
 * the tutorial or open the push settings.
 */
package de.cyverix.app.tracking.tutorial

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MultiArgClickListener
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.TutorialScreen
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.databinding.FragmentTutorialBinding
import de.cyverix.app.tracking.TrackingActivity

/**
 * One page of the tutorial: the module's tutorial image, the screen's header and text, the forward button (next page, or
 * on the last page the end of the tutorial) and the button that opens the push settings. Header and
 * text may hold placeholders filled from the logged-in athlete's split result.
 */
class TutorialPagerFragment : Fragment(), SplitsAsyncTask.SingleSplitResultLoader {

    private lateinit var binding: FragmentTutorialBinding
    /**
     * Set in onAttach; the cast throws when the host is not a TutorialActivity, so the fragment
     * only works there.
     */
    private lateinit var tutorialActivity: TutorialActivity
    private var page = 0
    private var module: TrackingModule? = null
    /**
     * Stays empty when there are no arguments, so instances must come from newInstance.
     */
    private var tutorialScreenList: ArrayList<TutorialScreen> = arrayListOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tutorialActivity = context as TutorialActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            page = it.getInt(TutorialActivity.KEY_TUTORIAL_PAGE)
            module = it.getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule?
            @Suppress("UNCHECKED_CAST")
            tutorialScreenList = it.getSerializable(TutorialActivity.KEY_TUTORIAL_LIST) as ArrayList<TutorialScreen>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTutorialBinding.inflate(inflater, container, false)
        // page must be a valid index into the list, or this throws.
        val tutorialScreen = tutorialScreenList[page]

        // Without a module, the layout's own colours stay.
        module?.let {
            binding.root.setBackgroundColor(it.getColor(TrackingModule.COLOR_TUTORIAL_BACKGROUND, Color.LTGRAY))
            binding.tutorialTopSection.setBackgroundColor(it.getColor(TrackingModule.COLOR_TUTORIAL_TOP_BACKGROUND, Color.LTGRAY))
            binding.tutorialHeaderTextView.setTextColor(it.getColor(TrackingModule.COLOR_TUTORIAL_TOP_TEXT, Color.BLACK))
            binding.tutorialContentTextView.setTextColor(it.getColor(TrackingModule.COLOR_TUTORIAL_BOTTOM_TEXT, Color.BLACK))
            binding.tutorialDownloadProgressTextView.setTextColor(it.getColor(TrackingModule.COLOR_TUTORIAL_BOTTOM_TEXT, Color.BLACK))
            for (button in listOf(binding.tutorialForwardButton, binding.tutorialOptionsButton)) {
                button.setBackgroundColor(it.getColor(TrackingModule.COLOR_MY_TRACKING_BUTTON_BACKGROUND, Color.WHITE))
                button.strokeColor = ColorStateList.valueOf(it.getColor(TrackingModule.COLOR_MY_TRACKING_BUTTON_BORDER, Color.WHITE))
                button.setTextColor(it.getColor(TrackingModule.COLOR_MY_TRACKING_BUTTON_TEXT, Color.DKGRAY))
            }
        }

        val imgUrl = AppUtils.getImageUrl(module?.getAssetUrl(TrackingModule.ASSET_IMG_HEADER_TUTORIAL))
        // A blank URL loads no image and leaves the view as laid out.
        if (imgUrl.isNotBlank()) {
            Picasso.with(tutorialActivity).load(imgUrl).into(binding.tutorialImageView)
        }
        // Shown first with no split result, so every placeholder reads "" until the load finishes.
        showTexts(tutorialScreen, null)

        binding.tutorialDownloadProgressTextView.visibility = View.GONE

        // With 3 screens, pages 0 and 1 show Next and page 2 shows End.
        binding.tutorialForwardButton.text = tutorialActivity.getI18nString(
            if (page < tutorialScreenList.size - 1) I18N.Key.TRACKING_TUTORIAL_NEXT else I18N.Key.TRACKING_TUTORIAL_END
        )
        binding.tutorialForwardButton.setOnClickListener(MultiArgClickListener(7, this, tutorialScreen))

        // The push settings can only be chosen when the app has push notifications.
        if (tutorialActivity.globalConfig?.pushEnabled == true) {
            binding.tutorialOptionsButton.text = tutorialActivity.getI18nString(I18N.Key.TRACKING_TUTORIAL_PUSH_SETTINGS)
            binding.tutorialOptionsButton.setOnClickListener(ScreenClickRouter(9, this))
        } else {
            binding.tutorialOptionsButton.visibility = View.GONE
        }

        // Placeholders are filled once the athlete's split result has been loaded.
        val loginId = tutorialActivity.mikaApplication.meetingPrefs?.loginId
        // A page without placeholders, or a user without a login, starts no load; its texts stay
        // as first shown.
        if (!loginId.isNullOrBlank() &&
            (!tutorialScreen.argsFromApiHeader.isNullOrEmpty() || !tutorialScreen.argsFromApiContent.isNullOrEmpty())) {
            // Each page that needs values starts its own load.
            SplitsAsyncTask.createForSingleLoader(tutorialActivity, this).execute(loginId)
        }

        return binding.root
    }

    /**
     * Each placeholder takes the split result's field named in the screen's argument list, or ""
     * while no split result is known.
     */
    private fun showTexts(tutorialScreen: TutorialScreen, splitResult: SplitResult?) {
        // Argument lists map one to one onto the format arguments; a missing list gives no
        // arguments.
        val headerArgs = tutorialScreen.argsFromApiHeader.orEmpty()
            .map { AppUtils.extractValueByReflection(it, splitResult, "") }
        val contentArgs = tutorialScreen.argsFromApiContent.orEmpty()
            .map { AppUtils.extractValueByReflection(it, splitResult, "") }
        binding.tutorialHeaderTextView.text = AppUtils.formatString(
            tutorialActivity.getI18nString(tutorialScreen.textHeader), *headerArgs.toTypedArray()
        )
        binding.tutorialContentTextView.text = AppUtils.formatString(
            tutorialActivity.getI18nString(tutorialScreen.textContent), *contentArgs.toTypedArray()
        )
    }

    override fun onSplitResultLoaded(splitResultData: SplitResult) {
        // The result may arrive after the view is gone; then there is nothing to update.
        if (view != null) {
            showTexts(tutorialScreenList[page], splitResultData)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(page: Int, module: TrackingModule?, tutorialScreenList: ArrayList<TutorialScreen>): TutorialPagerFragment {
            val fragment = TutorialPagerFragment()
            // The list and module go in as Serializable values, so their contents must be
            // serializable.
            fragment.arguments = Bundle().apply {
                putInt(TutorialActivity.KEY_TUTORIAL_PAGE, page)
                putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
                putSerializable(TutorialActivity.KEY_TUTORIAL_LIST, tutorialScreenList)
            }
            return fragment
        }

        /**
         * The forward button: the next page, or after the last page the tutorial is marked as seen
         * and the tracking screen opens in its place.
         */
        @JvmStatic
        fun onTutorialScreenClick(fragment: TutorialPagerFragment, tutorialScreen: TutorialScreen, view: View) {
            val activity = fragment.tutorialActivity
            // The page is found by indexOf on the list, and every page before the last one moves
            // on.
            if (fragment.tutorialScreenList.indexOf(tutorialScreen) < fragment.tutorialScreenList.size - 1) {
                activity.showNextPage()
                return
            }
            // Marked as seen before the tracking screen opens, so the tutorial is not shown again
            // for this meeting.
            activity.meetingPrefsRepository.disableTutorial(activity.meetingId!!)
            val intent = Intent(activity, TrackingActivity::class.java)
            activity.meetingConfig?.getFirstModuleNameByType("tracking")?.let { name: String ->
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, name)
            }
            // The login id may be null, in which case the extra is null.
            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, activity.mikaApplication.meetingPrefs?.loginId)
            activity.startActivity(intent)
            // Finishing takes the tutorial off the back stack.
            activity.finish()
        }

        /**
         * The options button opens the push settings of the meeting.
         */
        @JvmStatic
        fun onTutorialViewClick(fragment: TutorialPagerFragment, view: View) {
            // A null result from newInstance shows nothing; with isCancelable false, only the
            // dialog's own controls close it.
            PushSettingsDialogFragment.newInstance(fragment.tutorialActivity)?.apply {
                isCancelable = false
                show(fragment.tutorialActivity.supportFragmentManager, "push_settings_dialog_fragment")
            }
        }
    }
}

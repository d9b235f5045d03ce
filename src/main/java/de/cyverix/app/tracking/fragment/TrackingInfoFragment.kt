/*
 * Builds and refreshes the race information screen shown during tracking. onCreateView turns the
 * MyRace info sections into views. The first section fills the fixed top area with a running race
 * time, a countdown or a plain content line. Each later section is inflated as a row and appended
 * in list order to trackingRaceInfoLayout, and textViewMap records the view for each key.
 * Companion functions rewrite those views from SplitResultData or RaceInfoData, finding rows by
 * key or by list position, while EventBus string messages start or stop the race timer. onAttach
 * must run before onCreateView, and both must run before any update.
 */
package de.cyverix.app.tracking.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.net.toUri
import androidx.lifecycle.viewmodel.CreationExtras

import coil.load

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.audioexperience.AudioExperienceDialogFragment
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.FavoriteClickRouter
import de.cyverix.app.common.MultiArgClickListener
import de.cyverix.app.common.PairClickListener
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.ViewClickRouter
import de.cyverix.app.common.data.RaceInfoData
import de.cyverix.app.common.dom.ButtonOptions
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.InfoSection
import de.cyverix.app.common.dom.MyRace
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.common.widget.MikaButton
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentTrackingInfoBinding
import de.cyverix.app.databinding.InfoSectionButtonViewBinding
import de.cyverix.app.databinding.InfoSectionDefaultViewBinding
import de.cyverix.app.databinding.InfoSectionImageViewBinding
import de.cyverix.app.databinding.InfoSectionSwitchViewBinding
import de.cyverix.app.databinding.InfoSectionTextViewBinding
import de.cyverix.app.favorites.ObserverDispatcher
import de.cyverix.app.map.MapDetailsClickListener
import de.cyverix.app.map.MapLiveDataObserver
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.selfie.SelfieShareCheckedListener
import de.cyverix.app.tracking.TrackingActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import org.joda.time.Duration

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class TrackingInfoFragment : TrackingBaseFragment() {
    /**
     * Set only in onCreateView. The companion functions reach it through `self.binding`, so
     * calling them before the view exists throws because the property is lateinit.
     */
    lateinit var binding: FragmentTrackingInfoBinding

    /**
     * Taken from the hosting TrackingActivity in onAttach.
     */
    lateinit var mikaApplication: MikaApplication
    /**
     * Maps a section key to the view built for it. A later section with the same key overwrites
     * the earlier entry. A first section keyed `_raceCountdown` is never stored. The map is
     * created only after the login check in onCreateView passes.
     */
    private lateinit var textViewMap: MutableMap<String?, View>
    private val logTag: String = "MIKA-PRL-1567-TrackingInfoFragment"

    /**
     * The host must be a TrackingActivity, because the cast throws otherwise. trackingActivity is
     * assigned here, before onCreateView reads it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        trackingActivity = context as TrackingActivity
        mikaApplication = trackingActivity.mikaApplication
    }

    /**
     * Converts a metres-per-hour value to kilometres per hour with two decimals and a US decimal
     * point. For example, 12500.0 becomes "12.50". Null or exactly 0.0 gives "-", and the speed
     * branch of updateSectionViews checks for that dash to leave out the unit.
     */
    private fun calculateEstimatedMeters(estimatedMetersH: Double?) =
        if (estimatedMetersH == null || estimatedMetersH == 0.0) "-" else String.format(
            Locale.US, "%.2f", estimatedMetersH / 1000
        )

    /**
     * Same input as calculateEstimatedMeters, divided further by 1.609344 to give miles per hour.
     * For example, 12500.0 gives 12.5 / 1.609344 = 7.767…, which prints as "7.77". Null or 0.0
     * gives "-".
     */
    private fun calculateEstimatedMiles(estimatedMetersH: Double?): String {
        return if (estimatedMetersH == null || estimatedMetersH == 0.0) "-" else String.format(
            Locale.US, "%.2f", estimatedMetersH / 1000 / 1.609344
        )
    }

    /**
     * Restores the module config and race config that newInstance stored. Both are cast to
     * non-null types, so a null stored by newInstance fails here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            module =
                requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule
            myRace =
                requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG) as MyRace
        }
    }

    /**
     * Returns no extras, so a ViewModel factory reading CreationExtras from this fragment gets
     * none of the entries a Fragment would otherwise supply, such as the arguments bundle.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Builds the whole screen in one pass. It colours the top area, lays out the first section
     * there, and appends one row per later section. It then adds a trailing spacer, starts the
     * LiveData observers and registers for EventBus messages.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTrackingInfoBinding.inflate(inflater, container, false)
        val loginId = trackingActivity.mikaApplication.meetingPrefs?.loginId
        // Without a login ID, only the empty root is returned. No section views are built,
        // textViewMap stays unset, and neither observers nor the EventBus registration are set up.
        if (loginId.isNullOrBlank()) {
            Log.e(logTag, "TrackingInfoFragment: no login found!")
            return binding.root
        }
        // Each colour comes from the module config, and the second argument is used when the
        // module defines none.
        binding.root.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, Color.LTGRAY))
        binding.trackingInfoLabel0.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, -986896))
        binding.trackingInfoLabel0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_SECONDARY, Color.BLACK))
        binding.trackingInfoContent0.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, -986896))
        binding.trackingInfoContent0.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.WHITE))
        binding.trackingRaceTimeTextView.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, -986896))
        binding.trackingRaceTimeTextView.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.WHITE))
        binding.trackingCountdownTimeTextView.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, -986896))
        binding.trackingCountdownTimeTextView.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_PRIMARY, Color.WHITE))

        // The section list must be non-null and hold at least one entry, because index 0 is read
        // directly.
        val infoSections = myRace.infoSections!!
        // The caption is looked up as an I18N key, with "***" shown if no text is found.
        binding.trackingInfoLabel0.text = trackingActivity.getI18nString(infoSections[0].caption, "***")
        textViewMap = HashMap()

        // Chooses which top view shows the first section. `_raceTime` uses the running race-time
        // view, `_raceCountdown` uses the countdown view, and any other key uses the plain content
        // line.
        when (infoSections[0].key) {
            "_raceTime" -> {
                textViewMap[infoSections[0].key] = binding.trackingRaceTimeTextView
                binding.trackingRaceTimeTextView.visibility = View.VISIBLE
                // Starts at zero here. The `_raceTime` branch of updateSectionViews sets the real
                // time once split data arrives.
                binding.trackingRaceTimeTextView.text = "00:00:00"
                binding.trackingInfoContent0.visibility = View.GONE
            }

            "_raceCountdown" -> {
                // Countdown for first info section
                val now = DateTime()
                binding.trackingCountdownTimeTextView.visibility = View.VISIBLE
                binding.trackingInfoContent0.visibility = View.GONE

                // With no start conditions, the countdown view is shown but neither caption nor
                // time is set here. The `_raceCountdown` branch of updateSectionViews then falls
                // back to the scheduled times in the split data.
                val startConditions = module.startConditions
                if (startConditions != null) {
                    var countdownBaseLine: DateTime? = null

                    // `trackingEnd` is checked after this block, and only once `trackingBegin` (if
                    // set) has passed, so before it the BEFORE caption and countdown set here stay,
                    // as in `updateSectionViews`.
                    if (startConditions.trackingBegin != null) {
                        // Worked example: if trackingBegin is 10:00 and now is 09:30, the counter
                        // is set to 1800 seconds and counts down toward the start.
                        countdownBaseLine = DateTime(startConditions.trackingBegin)
                        if (now < countdownBaseLine) {
                            binding.trackingInfoLabel0.text =
                                trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_COUNTDOWN_BEFORE)
                            binding.trackingCountdownTimeTextView
                                .setTime((Duration(now, countdownBaseLine).millis) / 1000)
                            binding.trackingCountdownTimeTextView.setIsCountUp(false)
                            binding.trackingCountdownTimeTextView.startCounter()
                        }
                    }

                    // The end time is considered only when there is no begin time or the begin
                    // time has already passed. This keeps the BEFORE caption from being
                    // overwritten by the DURING one.
                    if (startConditions.trackingEnd != null && (countdownBaseLine == null || now >= countdownBaseLine)) {
                        countdownBaseLine = DateTime(startConditions.trackingEnd)
                        // If the end is still ahead, the countdown runs toward it, for example
                        // 5400 seconds when the end is 90 minutes away.
                        if (now < countdownBaseLine) {
                            binding.trackingInfoLabel0.text =
                                trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_COUNTDOWN_DURING)
                            binding.trackingCountdownTimeTextView.visibility = View.VISIBLE
                            binding.trackingCountdownTimeTextView
                                .setTime(Duration(now, countdownBaseLine).millis / 1000)
                            binding.trackingCountdownTimeTextView.setIsCountUp(false)
                            binding.trackingCountdownTimeTextView.startCounter()
                        } else {
                            // Once trackingEnd has passed, the countdown is hidden and the
                            // race-over text takes its place in the content line.
                            binding.trackingInfoLabel0.text =
                                trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_COUNTDOWN_AFTER)
                            binding.trackingInfoContent0.text =
                                trackingActivity.getI18nString(I18N.Key.TRACKING_CONTENT_RACEOVER)
                            binding.trackingCountdownTimeTextView.visibility = View.GONE
                            binding.trackingInfoContent0.visibility = View.VISIBLE
                        }
                    }
                }
            }

            else -> {
                // This TextView has no infoSectionDefaultViewContent child, so the default branch
                // of updateSectionViews writes to it through the direct TextView cast.
                textViewMap[infoSections[0].key] = binding.trackingInfoContent0
            }
        }


        // Starts at index 1 because the first section already sits in the top area. The rows are
        // appended in this order, which is what lets updateSectionViews find the row for section n
        // as child n - 1.
        for (section in infoSections.listIterator(1)) {
            when (section.key) {
                "_text" -> {
                    val infoSectionBinding = InfoSectionTextViewBinding.inflate(layoutInflater)
                    // A `_text` row shows its caption resolved as an I18N key and passed through
                    // AppUtils.formatString. It is never refreshed from split data.
                    infoSectionBinding.infoSectionTextViewContent.text =
                        AppUtils.formatString(trackingActivity.getI18nString(section.caption))
                    infoSectionBinding.infoSectionTextViewContent.setTextColor(
                        module.getColor(
                            TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, Color.RED
                        )
                    )
                    binding.trackingRaceInfoLayout.addView(infoSectionBinding.root)
                    textViewMap[section.key] = infoSectionBinding.root
                }

                "_image" -> {
                    val infoSectionBinding = InfoSectionImageViewBinding.inflate(layoutInflater)
                    // The section's img value is resolved to a URL and loaded by Coil.
                    // updateSectionViews may later reload the image from split data.
                    val imgUrl = AppUtils.getImageUrl(section.img)
                    val imageView = infoSectionBinding.imageButton

                    imageView.load(imgUrl)

                    // The image is clickable only when the section has a non-blank action.
                    if (!section.action.isNullOrBlank()) {
                        infoSectionBinding.imageButton.setOnClickListener(PairClickListener(2, section, this))
                    }
                    binding.trackingRaceInfoLayout.addView(infoSectionBinding.root)
                    textViewMap[section.key] = infoSectionBinding.root
                }

                "_switch" -> {
                    val infoSectionBinding = InfoSectionSwitchViewBinding.inflate(layoutInflater)
                    // Switch rows always show the audio feedback headline and text, whatever the
                    // section's caption is.
                    infoSectionBinding.infoSectionSwitchViewSwitch.text =
                        trackingActivity.getI18nString(I18N.Key.TRACKING_HEADLINE_AUDIOFEEDBACK)
                    infoSectionBinding.infoSectionSwitchViewSwitch.setTextColor(
                        module.getColor(
                            TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, Color.WHITE
                        )
                    )
                    infoSectionBinding.infoSectionSwitchViewContent.text =
                        trackingActivity.getI18nString(I18N.Key.TRACKING_CONTENT_AUDIOFEEDBACK)
                    infoSectionBinding.infoSectionSwitchViewContent.setTextColor(
                        module.getColor(
                            TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, Color.LTGRAY
                        )
                    )
                    infoSectionBinding.divider.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, Color.WHITE))

                    // The toggle listener is attached only for the `_audioFeedback` action. Other
                    // switch rows have no check handler.
                    if (section.action == "_audioFeedback") {
                        infoSectionBinding.infoSectionSwitchViewSwitch.setOnCheckedChangeListener(SelfieShareCheckedListener(1, this))
                    }
                    binding.trackingRaceInfoLayout.addView(infoSectionBinding.root)
                    textViewMap[section.key] = infoSectionBinding.root
                }

                "_button" -> {
                    val infoSectionBinding = InfoSectionButtonViewBinding.inflate(layoutInflater)
                    // The caption, text and buttonText are each used both as an I18N key and as
                    // the fallback text, so all three must be non-null for `_button` sections.
                    infoSectionBinding.infoSectionButtonViewTitle.text = trackingActivity.getI18nString(
                        section.caption, section.caption!!
                    )
                    infoSectionBinding.infoSectionButtonViewTitle.setTextColor(
                        module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, Color.WHITE)
                    )
                    infoSectionBinding.infoSectionButtonViewContent.text = trackingActivity.getI18nString(
                        section.text, section.text!!
                    )
                    infoSectionBinding.infoSectionButtonViewContent.setTextColor(
                        module.getColor(
                            TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, Color.WHITE
                        )
                    )
                    infoSectionBinding.infoSectionButtonViewButton.text = trackingActivity.getI18nString(
                        section.buttonText, section.buttonText!!
                    )

                    infoSectionBinding.infoSectionButtonViewButton.setTextColor(
                        module.getColor(
                            TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, Color.WHITE
                        )
                    )
                    // The stroke defaults to the module colour, and the block below replaces it
                    // when the section carries its own button options.
                    infoSectionBinding.infoSectionButtonViewButton.setStrokeColor(
                        ColorStateList.valueOf(
                            module.getColor(
                                TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, Color.WHITE
                            )
                        )
                    )
                    // Per-button options override the background, border, text colour and corner
                    // radius. They are applied after the module colours, so they take precedence.
                    if (section.buttonOptions != null) {
                        infoSectionBinding.infoSectionButtonViewButton.setBackgroundColor(
                            section.buttonOptions.getColor(
                                ButtonOptions.COLOR_BUTTON_BACKGROUND, Color.WHITE
                            )
                        )
                        infoSectionBinding.infoSectionButtonViewButton.setStrokeColor(
                            ColorStateList.valueOf(
                                section.buttonOptions.getColor(
                                    ButtonOptions.COLOR_BUTTON_BORDER, Color.YELLOW
                                )
                            )
                        )
                        infoSectionBinding.infoSectionButtonViewButton.setTextColor(
                            section.buttonOptions.getColor(
                                ButtonOptions.COLOR_BUTTON_TEXT, Color.YELLOW
                            )
                        )
                        infoSectionBinding.infoSectionButtonViewButton.cornerRadius = section.buttonOptions.cornerRadius
                    }
                    infoSectionBinding.divider.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, Color.WHITE))

                    // Underscore actions select built-in behaviour: the audio experience dialog,
                    // photo sharing, or the results link built with the login ID. Any other
                    // non-null action that does not start with an underscore is treated as a link.
                    when (section.action) {
                        "_audioExperience" -> infoSectionBinding.infoSectionButtonViewButton.setOnClickListener { view ->
                            openAudioExperience(this, view)
                        }

                        "_photosharing" -> infoSectionBinding.infoSectionButtonViewButton.setOnClickListener(ViewClickRouter(5, this))

                        "_resultslink" -> infoSectionBinding.infoSectionButtonViewButton.setOnClickListener(MultiArgClickListener(6, this, loginId))

                        else -> if (section.action != null && !section.action.startsWith("_")) {
                            // The link button gets its click listener only after the single split
                            // result for this login has loaded. Until then, this code leaves the
                            // button without a handler.
                            SplitsAsyncTask.createForSingleLoader(
                                activity, object : SplitsAsyncTask.SingleSplitResultLoader {
                                    override fun onSplitResultLoaded(result: SplitResult) {
                                        infoSectionBinding.infoSectionButtonViewButton.setOnClickListener { view ->
                                            val link =
                                                if (section.action.startsWith("mtapp")) trackingActivity.getI18nString(section.action) else section.action
                                            val templateValues: MutableList<String?> = ArrayList()
                                            // Each link template is resolved against the loaded
                                            // split result by reflection, with "-" when no value
                                            // is found. The values are then handed to
                                            // AppUtils.formatString together with the link.
                                            for (template in section.linkTemplates) {
                                                result?.let {
                                                    templateValues.add(
                                                        AppUtils.extractValueByReflection(
                                                            template, result, "-"
                                                        )
                                                    )
                                                }
                                            }
                                            val url = AppUtils.formatString(
                                                link, *templateValues.toTypedArray()
                                            )
                                            // Opens the assembled URL with an ACTION_VIEW intent,
                                            // so the system picks the app that handles it.
                                            startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                                        }
                                    }
                                }).execute(loginId)
                        }
                    }
                    // Stores the row under the section key. With several `_button` sections only
                    // the last one stays in textViewMap, which is why updateSectionViews finds
                    // buttons by position.
                    binding.trackingRaceInfoLayout.addView(infoSectionBinding.root)
                    textViewMap[section.key] = infoSectionBinding.root
                }

                else -> {
                    val infoSectionBinding = InfoSectionDefaultViewBinding.inflate(layoutInflater)
                    infoSectionBinding.infoSectionDefaultViewContent.setTextColor(
                        module.getColor(
                            TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, Color.WHITE
                        )
                    )
                    infoSectionBinding.infoSectionDefaultViewLabel.setTextColor(
                        module.getColor(
                            TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, Color.LTGRAY
                        )
                    )
                    val value: String
                    // A caption containing a comma holds two I18N keys: the first is used with
                    // metric units, the second with imperial units. Parts after the second are
                    // ignored. For example, "a,b" shows a's text when metric units are on.
                    val contentLabels = section.caption!!.split(",".toRegex()).toTypedArray()
                    if (contentLabels.size > 1) {
                        value = if (SharedPrefsManager.areMetricUnitsEnabled(trackingActivity)) {
                            trackingActivity.getI18nString(contentLabels[0], "***")
                        } else {
                            trackingActivity.getI18nString(contentLabels[1], "***")
                        }
                    } else {
                        value = trackingActivity.getI18nString(
                            section.caption, "***"
                        )
                    }

                    infoSectionBinding.infoSectionDefaultViewLabel.text = value
                    // Shows a dash until updateSectionViews or updateRaceInfoViews writes a value.
                    infoSectionBinding.infoSectionDefaultViewContent.text = "-"
                    binding.trackingRaceInfoLayout.addView(infoSectionBinding.root)
                    textViewMap[section.key] = infoSectionBinding.root
                }
            }
        }

        // The spacer is appended after every section row, so it does not shift the positions
        // updateSectionViews relies on.
        binding.trackingRaceInfoLayout.addView(createSpace())
        // Observers are bound to viewLifecycleOwner, so they stop when this view is destroyed.
        subscribeUi()
        // Registered on every successful `onCreateView`. `onDestroyView` unregisters it.
        EventBus.getDefault().register(this)

        return binding.root
    }

    /**
     * Has zero height and weight 1, so inside a LinearLayout it takes up leftover space, but it
     * never drops below 50 dp.
     */
    private fun createSpace(): Space {
        val space = Space(trackingActivity)
        space.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0,
                1f
            )
        space.minimumHeight = AppUtils.convertDpToPixel(50)
        return space
    }

    /**
     * Builds a full-width text view with 32sp text, at most two lines, and 16 dp side padding.
     */
    private fun createContentView(): TextView {
        val contentView = MikaTextView(trackingActivity)
        contentView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contentView.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, -7894902))
        contentView.textSize = 32f
        contentView.maxLines = 2
        contentView.setPadding(
            AppUtils.convertDpToPixel(16),
            AppUtils.convertDpToPixel(8), AppUtils.convertDpToPixel(16),
            AppUtils.convertDpToPixel(0)
        )
        return contentView
    }

    /**
     * Builds a full-width bold label showing the given caption, with padding below and on both
     * sides.
     */
    private fun createLabelView(caption: String): TextView {
        val labelView = MikaTextView(trackingActivity)
        labelView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        labelView.setPadding(
            AppUtils.convertDpToPixel(16),
            AppUtils.convertDpToPixel(0), AppUtils.convertDpToPixel(16),
            AppUtils.convertDpToPixel(8)
        )
        labelView.setTypeface(labelView.typeface, Typeface.BOLD)
        labelView.setTextColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY, Color.WHITE))
        labelView.text = caption
        return labelView
    }

    /**
     * Builds a 1 dp full-width line inset by 16 dp on both sides, with a fixed colour that does
     * not come from the module.
     */
    private fun createDividerView(): View {
        val dividerView = View(trackingActivity)
        dividerView.setBackgroundColor(AppUtils.convertCSSToAndroidColor("#aaaaaa", 1))
        val height = AppUtils.convertDpToPixel(1)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )
        val m = AppUtils.convertDpToPixel(16)
        layoutParams.setMargins(m, 0, m, 0)
        dividerView.layoutParams = layoutParams
        return dividerView
    }

    /**
     * EventBus delivers string events here, and messages are matched by prefix. Without a
     * ThreadMode argument, EventBus calls this on the thread that posted the event. A message
     * matching neither prefix is ignored.
     */
    @Subscribe
    fun onMessageEvent(message: String) {
        if (message.startsWith("_onNetStart")) {
            // Needs split data to know the event. With none loaded, the race timer is not started.
            val viewModelSplitResultData = viewModel.loggedInSplitResultData.value
            if (viewModelSplitResultData != null) {
                val event = trackingActivity.meetingConfig!!.global!!.events[viewModelSplitResultData.eventKey]
                // An event key missing from the meeting config counts as race-time based, the same
                // as an event with myRaceStartStopRaceTime set.
                val onRaceTimeBased = event == null || event.myRaceStartStopRaceTime
                if (onRaceTimeBased) {
                    binding.trackingRaceTimeTextView.setTime(0)
                    binding.trackingRaceTimeTextView.startCounter()
                }
            }
        }
        if (message.startsWith("_onManualAbort")) {
            val viewModelSplitResultData = viewModel.loggedInSplitResultData.value
            if (viewModelSplitResultData != null) {
                // meetingConfig and its global block must be non-null here, because both are
                // unwrapped with `!!`.
                val event = trackingActivity.meetingConfig!!.global!!.events[viewModelSplitResultData.eventKey]
                val onRaceTimeBased = event == null || event.myRaceStartStopRaceTime
                if (onRaceTimeBased) {
                    binding.trackingRaceTimeTextView.stopCounter()
                }
            } else {
                // With no split data loaded, a manual abort always stops the timer.
                binding.trackingRaceTimeTextView.stopCounter()
            }
        }
    }

    private fun subscribeUi() {
        // Split results are always observed, and local race info only when the meeting enables
        // useLocalDataForRaceInfo. If the config is missing, that check is false, so only split
        // data is observed.
        viewModel.loggedInSplitResultData.observe(viewLifecycleOwner, MapLiveDataObserver(1, this))

        val meetingConfig = trackingActivity.meetingConfig
        if (meetingConfig?.global?.useLocalDataForRaceInfo == true) {
            viewModel.raceInfoData.observe(viewLifecycleOwner, ObserverDispatcher(2, this))
        }
    }

    /**
     * Stops the race-time counter. It needs binding, so it must not run before onCreateView.
     */
    override fun cleanUp() {
        binding.trackingRaceTimeTextView.stopCounter()
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so no further messages reach the released
        // binding.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(module: TrackingModule?, myRace: MyRace?): TrackingInfoFragment {
            val fragment = TrackingInfoFragment()
            val args = Bundle()
            args.putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
            args.putSerializable(TrackingActivity.KEY_TRACKING_MY_RACE_CONFIG, myRace)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun onAudioFeedbackToggled(self: TrackingInfoFragment, compoundButton: CompoundButton, checked: Boolean) {
            self.trackingActivity.meetingPrefsRepository.setAudioFeedback(self.trackingActivity.meetingId!!, checked)
            if (self.trackingActivity.mService != null) {
                self.trackingActivity.mService!!.isAudioFeedbackEnabled = checked
            }
        }

        @JvmStatic
        fun shareLink(self: TrackingInfoFragment, loginId: String?, view: View) {
            val link =
                AppUtils.getSharingLink(self.trackingActivity.mikaApplication.baseURL, self.trackingActivity.meetingId!!, loginId, "")
            self.startActivity(Intent(Intent.ACTION_VIEW, link.toUri()))
        }

        /**
         * Opens the audio experience dialog for this module in the activity's fragment manager.
         * The view argument is not used.
         */
        private fun openAudioExperience(self: TrackingInfoFragment, view: View) {
            AudioExperienceDialogFragment.newInstance(self.module).show(
                self.trackingActivity.supportFragmentManager, "audioexperience_dialog_fragment"
            )
        }

        @JvmStatic
        fun openSelfie(self: TrackingInfoFragment, view: View) {
            val selfieIntent = Intent(self.trackingActivity, SelfieActivity::class.java)
            selfieIntent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "selfie")
            self.startActivity(selfieIntent)
        }

        @JvmStatic
        fun openUrl(self: TrackingInfoFragment, urlToOpen: String, view: View) {
            self.startActivity(Intent(Intent.ACTION_VIEW, urlToOpen.toUri()))
        }

        @JvmStatic
        fun openSectionAction(infoSection: InfoSection, self: TrackingInfoFragment, view: View) {
            if (infoSection.action == null) return
            if (!infoSection.action.startsWith("_") && infoSection.action.isNotBlank()) {
                val link = if (infoSection.action.startsWith("mtapp")) self.trackingActivity.getI18nString(infoSection.action)
                else infoSection.action
                self.startActivity(Intent(Intent.ACTION_VIEW, link.toUri()))
            }
        }

        @JvmStatic
        fun onInfoSectionClick(infoSection: InfoSection, self: TrackingInfoFragment, data: SplitResultData, view: View) {
            if (infoSection.action == null) return
            if (infoSection.action.isNotBlank()) {
                val templateValues: MutableList<String> = ArrayList()
                val link = if (infoSection.action.startsWith("mtapp")) self.trackingActivity.getI18nString(infoSection.action)
                else infoSection.action
                for (template in infoSection.linkTemplates) {
                    templateValues.add(AppUtils.extractValueByReflection(template, data, ""))
                }
                val url = if (templateValues.isNotEmpty()) AppUtils.formatString(link,
                    *templateValues.toTypedArray())
                else link
                self.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
            }
        }

        @JvmStatic
        fun onSplitResultChanged(self: TrackingInfoFragment, splitResultData: SplitResultData?) {
            updateSectionViews(self, splitResultData)
        }

        /**
         * Walks all sections in list order. Each one is shown and refreshed, or hidden, depending
         * on the race status in the data. Null data changes nothing.
         */
        private fun updateSectionViews(self: TrackingInfoFragment, data: SplitResultData?) {
            if (data != null) {
                val infoSections = self.myRace.infoSections!!
                // Holds the index of the current section in the list. The row for section n is
                // child n - 1 of trackingRaceInfoLayout, and for the first section getChildAt(-1)
                // returns null, so the top area is never hidden or unhidden here.
                var counter = 0
                for (section in infoSections) {
                    // A section applies when its raceStatus is null or blank, or when it contains
                    // the first character of data.status. For example, raceStatus "RF" with status
                    // "F" applies. data.status must be non-empty, because its first character is
                    // read.
                    var childAt: View?
                    if (section.raceStatus == null || section.raceStatus.isBlank() || 0 <= section.raceStatus
                        .indexOf(data.status.toCharArray()[0])
                    ) {
                        val view = self.textViewMap[section.key]
                        when (section.key) {
                            "_speed" -> {
                                // Speed derived from the initial estimate is shown as a dash in
                                // every mode.
                                if ("estimated_initial_speed" == data.estimatedPosSource) {
                                    view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = "-"
                                } else {
                                    // Written only when the config exists and local data is off.
                                    // When local data is on, updateRaceInfoViews fills speed,
                                    // distance and pace. With no config, neither path writes them.
                                    if (self.trackingActivity.meetingConfig?.global?.useLocalDataForRaceInfo == false) {
                                        var estimatedSpeed = ""
                                        var unit = ""
                                        if (SharedPrefsManager.areMetricUnitsEnabled(self.trackingActivity)) {
                                            estimatedSpeed = self.calculateEstimatedMeters(data.estimatedMetersH)
                                            // A dash result means no speed, so the unit is left
                                            // out.
                                            if (!estimatedSpeed.startsWith("-")) {
                                                unit = " " + self.trackingActivity.getI18nString(
                                                    I18N.Key.TRACKING_CAPTION_KM_H
                                                )
                                            }
                                        } else {
                                            estimatedSpeed = self.calculateEstimatedMiles(data.estimatedMetersH)
                                            if (!estimatedSpeed.startsWith("-")) {
                                                unit = " " + self.trackingActivity.getI18nString(
                                                    I18N.Key.TRACKING_CAPTION_MILES_H
                                                )
                                            }
                                        }

                                        view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text =
                                            ("$estimatedSpeed${unit}")
                                    }
                                }
                            }

                            "_distance" -> if (self.trackingActivity.meetingConfig?.global?.useLocalDataForRaceInfo == false) {
                                // Truncated toward zero to one decimal. For example, an
                                // estimatedKm of 12.87 shows "12.8 km", and 12.87 / 1.609344 =
                                // 7.997… shows "7.9 mi".
                                val estimatedKm = data.estimatedKm
                                if (SharedPrefsManager.areMetricUnitsEnabled(self.trackingActivity)) {
                                    view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = "${
                                        BigDecimal.valueOf(estimatedKm)
                                            .setScale(1, RoundingMode.DOWN)
                                    } km"
                                } else {
                                    view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = "${
                                        BigDecimal.valueOf(estimatedKm / 1.609344)
                                            .setScale(1, RoundingMode.DOWN)
                                    } mi"
                                }
                            }

                            "_pace" -> if ("estimated_initial_speed" == data.estimatedPosSource) {
                                view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = "-"
                            } else {
                                if (self.trackingActivity.meetingConfig?.global?.useLocalDataForRaceInfo == false) {
                                    // A null speed counts as 0.0 and, like infinite or NaN values,
                                    // shows a dash.
                                    val estimatedMeters = data.estimatedMetersH ?: 0.0
                                    var pace = "-"
                                    if (estimatedMeters.isInfinite() || estimatedMeters.isNaN() || estimatedMeters == 0.0) {
                                        pace = "-"
                                    } else {
                                        if (SharedPrefsManager.areMetricUnitsEnabled(self.trackingActivity)) {
                                            // 60000 divided by metres per hour gives minutes per
                                            // km, rounded to 0.1 minute and then turned into
                                            // seconds. For example, 11000 m/h gives 5.4545…, which
                                            // rounds to 5.5 and gives 330 seconds, so shown paces
                                            // move in 6-second steps.
                                            pace = AppUtils.convertSecondsToTimeString(
                                                BigDecimal(1 / estimatedMeters * 60000).setScale(
                                                    1,
                                                    RoundingMode.HALF_UP
                                                ).multiply(BigDecimal(60)).toLong()
                                            ) + " " + self.trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_MINKM)
                                        } else {
                                            // The speed is first turned into miles per hour, then
                                            // into minutes per mile. For example, 12000 m/h is
                                            // 7.456 mph, giving 8.047 minutes, which rounds to 8.0
                                            // and gives 480 seconds.
                                            pace = AppUtils.convertSecondsToTimeString(
                                                BigDecimal(1 / (estimatedMeters / 1000 / 1.609344) * 60).setScale(
                                                    1,
                                                    RoundingMode.HALF_UP
                                                ).multiply(BigDecimal(60)).toLong()
                                            ) + " " + self.trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_MINMILE)
                                        }
                                    }

                                    view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = pace
                                }
                            }

                            "_raceTime" -> {
                                // The race-time view is set up only when the event key is found in
                                // the meeting config. The caption is updated either way.
                                val event = self.trackingActivity.meetingConfig?.global?.events?.get(data.eventKey)
                                if (event != null) {
                                    AppUtils.initRaceTime(
                                        data, self.binding.trackingRaceTimeTextView, true, self.trackingActivity,
                                        event.myRaceStartStopRaceTime
                                    )
                                }
                                // Status "F" switches the caption to the finish time label. Every
                                // other status shows the race time label.
                                self.binding.trackingInfoLabel0.text =
                                    if (data.status == "F") self.trackingActivity.getI18nString(
                                        I18N.Key.TRACKING_CAPTION_FINISHTIME
                                    ) else self.trackingActivity.getI18nString(
                                        I18N.Key.TRACKING_CAPTION_RACETIME
                                    )
                            }

                            "_raceCountdown" -> {
                                val now = DateTime()
                                // Start-condition times take precedence, and the scheduled start
                                // and end in the split data are used when the module does not set
                                // them.
                                val trackingBegin = self.module.startConditions?.trackingBegin ?: data.raceScheduledStartDateTime
                                val startTime = DateTime(trackingBegin)
                                val trackingEnd = self.module.startConditions?.trackingEnd ?: data.raceScheduledEndDateTime
                                val endTime = DateTime(trackingEnd)

                                // The three checks run in order and later ones overwrite earlier
                                // ones. Before the start, the DURING countdown is replaced by the
                                // BEFORE countdown. After the end, only the race-over state
                                // remains. If now equals the end exactly, no caption is set and
                                // the countdown stays visible.
                                if (now < endTime) {
                                    self.binding.trackingInfoLabel0.text = self.trackingActivity.getI18nString(
                                        I18N.Key.TRACKING_CAPTION_COUNTDOWN_DURING
                                    )
                                    self.binding.trackingCountdownTimeTextView.setTime(Duration(now, endTime).millis / 1000)
                                    self.binding.trackingCountdownTimeTextView.setIsCountUp(false)
                                    self.binding.trackingCountdownTimeTextView.startCounter()
                                }
                                if (now < startTime) {
                                    self.binding.trackingInfoLabel0.text = self.trackingActivity.getI18nString(
                                        I18N.Key.TRACKING_CAPTION_COUNTDOWN_BEFORE
                                    )
                                    self.binding.trackingCountdownTimeTextView.setTime(Duration(now, startTime).millis / 1000)
                                    self.binding.trackingCountdownTimeTextView.setIsCountUp(false)
                                    self.binding.trackingCountdownTimeTextView.startCounter()
                                }
                                if (now > endTime) {
                                    self.binding.trackingInfoLabel0.text = self.trackingActivity.getI18nString(
                                        I18N.Key.TRACKING_CAPTION_COUNTDOWN_AFTER
                                    )
                                    self.binding.trackingInfoContent0.text = self.trackingActivity.getI18nString(
                                        I18N.Key.TRACKING_CONTENT_RACEOVER
                                    )
                                    self.binding.trackingCountdownTimeTextView.visibility = View.GONE
                                    self.binding.trackingInfoContent0.visibility = View.VISIBLE
                                } else {
                                    self.binding.trackingCountdownTimeTextView.visibility = View.VISIBLE
                                }
                                // Make sure countdown is shown; the first section is not part of the layout
                                if (self.binding.trackingRaceInfoLayout.getChildAt(counter - 1) != null) {
                                    // Only a countdown section placed after the first one has a
                                    // row to reveal. For the first section, index -1 yields null.
                                    self.binding.trackingRaceInfoLayout.getChildAt(counter - 1).visibility =
                                        View.VISIBLE
                                }
                            }

                            "_lastspotted" -> {
                                // Shows the name of the last timed split, or a dash when there is
                                // none.
                                val lastTimedSplit = data.lastTimedSplit
                                view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text =
                                    lastTimedSplit?.name ?: "-"
                            }

                            "_text" -> {
                                // Make sure text is shown
                                childAt = self.binding.trackingRaceInfoLayout.getChildAt(counter - 1)
                                // Reveals the row again in case an earlier update hid it because
                                // of its race status.
                                if (childAt != null) {
                                    childAt.visibility = View.VISIBLE
                                }
                            }

                            "_button" -> {
                                // Make sure button is shown
                                childAt = self.binding.trackingRaceInfoLayout.getChildAt(counter - 1)
                                if (childAt != null) {
                                    // For http or mtapp actions, each update sets a click listener
                                    // carrying the current split data. setOnClickListener replaces
                                    // any earlier handler, including the one installed when the
                                    // split result loaded.
                                    if ((section.action != null && section.action.startsWith("http")) || (section.action != null && section.action.startsWith(
                                            "mtapp"
                                        ))
                                    ) {
                                        // `childAt` is this section's own button view;
                                        // `textViewMap` holds only the last `_button` section.
                                        childAt.findViewById<MikaButton>(R.id.info_section_button_view_button)
                                            .setOnClickListener(MapDetailsClickListener(section, self, data, 1))
                                    }
                                    // Reveals the button row again after a status-based hide.
                                    childAt.visibility = View.VISIBLE
                                }
                            }

                            "_switch" -> {
                                // Make sure switch is shown
                                childAt = self.binding.trackingRaceInfoLayout.getChildAt(counter - 1)
                                if (childAt != null) {
                                    childAt.visibility = View.VISIBLE
                                }
                            }

                            "_image" -> {
                                // Make sure image is shown and can handle action links (e.g. show url on click)
                                childAt = self.binding.trackingRaceInfoLayout.getChildAt(counter - 1)
                                if (childAt != null) {
                                    // An img value that does not start with "mtapp" or "http" is
                                    // treated as a property path into the split data. The resolved
                                    // value becomes the image URL, so a picture can follow the
                                    // runner's current data.
                                    if (!section.img.startsWith("mtapp") && !section.img.startsWith(
                                            "http"
                                        )
                                    ) {
                                        val imgSrc = section.img
                                        var imgUrl = AppUtils.extractValueByReflection(imgSrc, data, "")
                                        imgUrl = AppUtils.getImageUrl(imgUrl)
                                        val imageView = childAt.findViewById<ImageView>(R.id.imageButton)

                                        imageView.load(imgUrl)
                                        val templateValues = if (section.action != null) {
                                            // The action is likewise resolved from the split data.
                                            // A blank result leaves any existing click handler in
                                            // place.
                                            AppUtils.extractValueByReflection(section.action, data, "")
                                        } else {
                                            ""
                                        }
                                        if (!templateValues.isNullOrBlank()) {
                                            childAt.findViewById<ImageView>(R.id.imageButton).setOnClickListener(FavoriteClickRouter(templateValues, self))
                                        }
                                    }
                                    childAt.visibility = View.VISIBLE
                                }
                            }

                            else -> {
                                // Default section output based on reflection
                                if (view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent) != null) {
                                    // Row views contain an infoSectionDefaultViewContent child.
                                    // The top content line does not match that id, so it takes the
                                    // direct TextView cast below. Either way, the value is read
                                    // from the split data by the section key, with "-" as the
                                    // default.
                                    view.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text =
                                        AppUtils.extractValueByReflection(
                                            section.key, data, "-"
                                        )
                                } else {
                                    (view as TextView).text = AppUtils.extractValueByReflection(
                                        section.key, data, "-"
                                    )
                                }
                            }
                        }
                    } else {
                        // Hide sections that do not apply to the current race status
                        childAt = self.binding.trackingRaceInfoLayout.getChildAt(counter - 1)
                        // Hides the row while the section does not apply to the current status. A
                        // later update with a matching status shows it again.
                        if (childAt != null) {
                            childAt.visibility = View.GONE
                        }
                    }
                    // Advances for every section, shown or hidden, so positions stay aligned with
                    // the rows.
                    counter++
                }
            }
        }

        @JvmStatic
        fun updateRaceInfoViews(self: TrackingInfoFragment, data: RaceInfoData?) {
            if (data != null) {
                val infoSections = self.myRace.infoSections!!
                for (section in infoSections) {
                    val view = self.textViewMap[section.key]
                    when (section.key) {
                        "_speed" -> {
                            var speed = ""
                            var unit = ""
                            if (SharedPrefsManager.areMetricUnitsEnabled(self.trackingActivity)) {
                                // 3.6 converts metres per second to km/h, and 2.236936 converts
                                // them to mph. For example, a speed of 3.0 shows "10.80" km/h or
                                // "6.71" mph. This formatting uses the default locale, so the
                                // decimal separator may be a comma.
                                speed = "%.2f".format(data.speed * 3.6f)
                                if (!speed.startsWith("-")) {
                                    unit = " " + self.trackingActivity.getI18nString(I18N.Key.TRACKING_CAPTION_KM_H)
                                }
                            } else {
                                speed = "%.2f".format(data.speed * 2.236936f)
                                if (!speed.startsWith("-")) {
                                    unit = " " + self.trackingActivity.getI18nString(
                                        I18N.Key.TRACKING_CAPTION_MILES_H
                                    )
                                }
                            }
                            view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = ("$speed$unit")
                        }

                        "_pace" -> {
                            // The pace value is cut to whole seconds before being converted to a
                            // time string. The min/km caption is used whatever unit setting is
                            // active.
                            val pace = AppUtils.convertSecondsToTimeString(
                                BigDecimal(data.pace.toLong()).setScale(1, RoundingMode.HALF_UP).toLong()
                            )
                            view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = (pace + " " + self.trackingActivity.getI18nString(
                                I18N.Key.TRACKING_CAPTION_MINKM
                            )).format()
                        }

                        "_distance" -> if (SharedPrefsManager.areMetricUnitsEnabled(self.trackingActivity)) {
                            // totalDistance is divided by 1000 and truncated to one decimal, and
                            // in imperial mode it is also divided by 1.609344 to give miles.
                            val distance = data.totalDistance / 1000
                            view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = "${
                                BigDecimal(distance.toDouble()).setScale(1, RoundingMode.DOWN)
                            } km"
                        } else {
                            val distance = data.totalDistance / 1000
                            view!!.findViewById<TextView>(R.id.infoSectionDefaultViewContent).text = "${
                                BigDecimal.valueOf(distance / 1.609344)
                                    .setScale(1, RoundingMode.DOWN)
                            } mi"
                        }
                    }
                }
            }
        }
    }
}

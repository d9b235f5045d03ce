/*
 * Shows one athlete on the meeting map, with a bottom sheet of his details. onCreate resolves the
 * participant and the map module, builds the sheet's static views, and registers observers for
 * MapViewModel's LiveData and for the overlay-category work. The companion's handlers take the
 * activity as an argument, store each new value in its fields and redraw what depends on it.
 * event, splitResultData and favoriteIds are shared state: the favorite button reads all three, so
 * every handler that changes one redraws it. showParticipant switches the athlete by setting the
 * view model's participantId and restarting the position worker.
 */
package de.cyverix.app.map

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest

import coil.load

import com.google.android.material.appbar.MaterialToolbar

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.MeetingRelayClickListener
import de.cyverix.app.common.ModuleClickRouter
import de.cyverix.app.common.MultiArgClickListener
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData
import de.cyverix.app.common.dom.AthleteDetailInfoSection
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.IAPContent
import de.cyverix.app.common.dom.MapModule
import de.cyverix.app.common.dom.Split
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.SponsorLink
import de.cyverix.app.common.widget.InitialsButton
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.BottomSheetAthleteDetailsBinding
import de.cyverix.app.favorites.FavoritesActivity
import de.cyverix.app.favorites.ObserverDispatcher
import de.cyverix.app.map.MapViewModel.Companion.PremiumStatus
import de.cyverix.app.map.fragments.GoogleMapsFragment
import de.cyverix.app.map.fragments.PoiMenuFragment
import de.cyverix.app.map.widget.MapDetailsRow

import java.util.Locale

/**
 * The athlete-details screen: the meeting's map (GoogleMapsFragment) with the athlete given by
 * AppConstants.INTENT_KEY_PARTICIPANT_ID, and the bottom sheet with his name, race time, info
 * sections, splits, the event's sponsor images, the favorite toggle and the favorites bar. The map
 * module is the meeting's first module of type "map".
 */
class MapHolderActivity : MeetingBaseActivity() {

    companion object {
        private const val KEY_PARTICIPANT_ID = "mapHolderParticipantId"
        private const val SPONSOR_IMAGE_INTERVAL_MS = 5000L
        /** The timed splits shown until the table is opened in full. */
        private const val SPLITS_SHOWN = 3

        @JvmStatic
        fun onEventChanged(activity: MapHolderActivity, event: Event?) {
            // Stored before anything is redrawn, because updateFavoriteButton and the info and
            // split views read the event's colors and assets. A null event falls back to white
            // background and black text, and the sponsor image is hidden.
            activity.event = event
            val binding = activity.detailsBinding
            val background = event?.getColor(Event.COLOR_MAIN_BACKGROUND, Color.WHITE) ?: Color.WHITE
            val text = event?.getColor(Event.COLOR_MAIN_TEXT, Color.BLACK) ?: Color.BLACK
            binding.bottomSheetDetails.setBackgroundColor(background)
            binding.bottomSheetDetailsRaceTime.setTextColor(text)
            binding.bottomSheetDetailsRaceTimeViewLabel.setTextColor(text)
            binding.bottomSheetDetailsSplitViewHeader.setTextColor(
                event?.getColor(Event.COLOR_MAIN_SECONDARY_TEXT, Color.GRAY) ?: Color.GRAY
            )
            activity.toolbar.subtitle = event?.eventName
            activity.updateFavoriteButton()
            activity.startSponsorImageTimer(event?.sponsorLinks ?: emptyList())
        }

        @JvmStatic
        fun onSplitResultChanged(activity: MapHolderActivity, data: SplitResultData?) {
            // Stored even when null, so toggleFavorite ignores taps until a result exists instead
            // of adding stale data.
            activity.splitResultData = data
            if (data == null) {
                return
            }
            val binding = activity.detailsBinding
            activity.toolbar.title = data.displayName
            // Status "F" switches the label to the finish time; any other status shows the race
            // time.
            binding.bottomSheetDetailsRaceTimeViewLabel.text = activity.getI18nString(
                if (data.status == "F") I18N.Key.SCREENATHLETEDETAIL_FINISH_TIME else I18N.Key.SCREENATHLETEDETAIL_RACE_TIME
            )
            // The start/stop button times only the user's own race: an athlete's running time counts up from the start
            AppUtils.initRaceTime(data, binding.bottomSheetDetailsRaceTime, true, activity, false)
            activity.updateInfoSectionTop(data)
            activity.updateInfoSections(data)
            activity.updateSplitViews(data.splits ?: emptyList(), data)
            // The split result can change the athlete or his event key, so the favorite mark is
            // redrawn.
            activity.updateFavoriteButton()
            // New split results may come with new GPS positions.
            activity.viewModel.startGeoPositionWorker()
        }

        /**
         * The favorites bar: one initials button per favorite, after the add button.
         */
        @JvmStatic
        fun onFavoritesChanged(activity: MapHolderActivity, favorites: List<FavoriteData>?) {
            // Stored first because updateFavoriteButton below reads it; a null list counts as no
            // favorites.
            activity.favoriteIds = favorites?.map { it.participantId } ?: emptyList()
            val bar = activity.detailsBinding.bottomSheetFavoritesBar
            val addButton = activity.detailsBinding.mapOverviewFavoritesBarAddButtonBg
            // removeAllViews also drops the add button, so it is put back first and stays at the
            // start. Example: two favorites leave three children, the add button and two initials
            // buttons.
            bar.removeAllViews()
            bar.addView(addButton)
            val size = AppUtils.convertDpToPixel(48)
            favorites?.forEach { favorite ->
                val button = InitialsButton(activity)
                button.participantId = favorite.participantId
                button.eventKey = favorite.eventKey
                button.setInitials(favorite.displayNameShort ?: favorite.displayName)
                // Marks the favorite that is the athlete being shown.
                button.isSelected = favorite.participantId == activity.viewModel.participantId.value
                button.setOnClickListener(SponsorImageClickListener(favorite.participantId, activity, 1))
                bar.addView(button, LinearLayout.LayoutParams(size, size))
            }
            activity.updateFavoriteButton()
        }

        @JvmStatic
        fun onOverlayCategoriesChanged(activity: MapHolderActivity, categories: List<OverlayCategoryData>?) {
            activity.viewModel.updateActiveCategories(categories ?: emptyList())
        }

        /**
         * Once the overlay categories are loaded, the points of interest of each are requested.
         */
        @JvmStatic
        fun onWorkChanged(request: WorkRequest, activity: MapHolderActivity, workInfo: WorkInfo?) {
            // The observed LiveData can report other or unfinished states; only this request's
            // successful result carries the ids.
            if (workInfo == null || workInfo.id != request.id || workInfo.state != WorkInfo.State.SUCCEEDED) {
                return
            }
            val ids = workInfo.outputData.getString("IDS")
            if (!ids.isNullOrBlank()) {
                // Example: an IDS value of "a, b,,c" starts workers for "a", "b" and "c"; blank
                // entries are dropped.
                activity.viewModel.startOverlayWorkers(ids.split(",").map { it.trim() }.filter { it.isNotEmpty() })
            }
        }

        /** A favorite of the favorites bar is shown instead of the current athlete. */
        @JvmStatic
        fun onFavoriteClick(activity: MapHolderActivity, participantId: String, view: View) {
            activity.showParticipant(participantId)
        }

        /** The split table's header opens all timed splits, or only the latest again. */
        @JvmStatic
        fun onSplitHeaderClick(activity: MapHolderActivity, splits: List<Split>?, eventKey: String, data: SplitResultData?, view: View) {
            // Flips between all timed splits and the first SPLITS_SHOWN, then redraws with the
            // splits the header was bound with.
            activity.showAllSplits = !activity.showAllSplits
            activity.updateSplitViews(splits ?: emptyList(), data)
        }

        /** The close button of the map's menu. */
        @JvmStatic
        fun onMapMenuCloseClick(activity: MapHolderActivity, view: View) {
            activity.closeMapMenu()
        }

        /** The menu button of the map opens the map's menu, or closes it. */
        @JvmStatic
        fun onMapMenuButtonClick(activity: MapHolderActivity, view: View) {
            // The container's visibility is the only record of whether the menu is open.
            if (activity.findViewById<View>(R.id.mapHolderOptionsContainer).visibility == View.VISIBLE) {
                activity.closeMapMenu()
            } else {
                activity.openMapMenu()
            }
        }

        /** The add button of the favorites bar opens the favorites module to search athletes. */
        @JvmStatic
        fun onAddFavoriteClick(activity: MapHolderActivity, moduleName: String, view: View) {
            val intent = Intent(activity, FavoritesActivity::class.java)
            intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
            activity.startActivity(intent)
        }

        /** A video section plays its stream. */
        @JvmStatic
        fun onVideoClick(activity: MapHolderActivity, url: String, view: View) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putExtra(AppConstants.INTENT_KEY_VIDEO_STREAM_URL, url)
            activity.startActivity(intent)
        }

        /** The unlock dialog's button starts the purchase of the feature's product. */
        @JvmStatic
        fun onIapContentClick(activity: MapHolderActivity, iapContent: IAPContent, view: View) {
            // Nothing happens when the application has no billing data source.
            activity.mikaApplication.billingDataSource?.launchBillingFlow(activity, iapContent.productID)
        }
    }

    override val screenName: String
        get() = "AthleteDetail"

    lateinit var viewModel: MapViewModel
    lateinit var detailsBinding: BottomSheetAthleteDetailsBinding
    private lateinit var toolbar: MaterialToolbar
    private lateinit var splitRows: LinearLayout

    /**
     * Changed only here, by onCreate and by showParticipant, and saved in onSaveInstanceState.
     */
    var participantId: String? = null
        private set
    var module: MapModule? = null
        private set
    private var event: Event? = null
    private var splitResultData: SplitResultData? = null
    private var favoriteIds: List<String> = emptyList()
    private var showAllSplits = false
    /**
     * Built once by initDetailsViews in configuration order, and refilled by updateInfoSections on
     * every split result.
     */
    private val infoSectionViews: MutableList<Pair<AthleteDetailInfoSection, View>> = mutableListOf()
    private val sponsorHandler = Handler(Looper.getMainLooper())
    private var sponsorRunnable: Runnable? = null
    /**
     * Counts images shown since the timer started; it is reduced modulo the list size when read.
     */
    private var sponsorIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (missingConfig) {
            return
        }

        // The saved id wins over the intent's, so after switching to a favorite a recreated screen
        // shows that favorite again.
        participantId = savedInstanceState?.getString(KEY_PARTICIPANT_ID)
            ?: intent.extras?.getString(AppConstants.INTENT_KEY_PARTICIPANT_ID)
        // The map module is looked up by its type; the callers only pass the participant.
        val config = meetingConfig
        // A module name given to the screen wins; otherwise the meeting's first module of type
        // "map" is used, and the result is stored back in moduleName.
        val mapModuleName = moduleName ?: config?.getFirstModuleNameByType("map")
        moduleName = mapModuleName
        module = config?.getModuleByName(mapModuleName) as? MapModule

        setContentView(R.layout.activity_map_holder)
        toolbar = findViewById(R.id.mapHolderToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        detailsBinding = BottomSheetAthleteDetailsBinding.bind(findViewById(R.id.mapHolderBottomSheet))

        val mId = meetingId
        val pId = participantId
        // Without both ids, the view model, views and workers are not set up and the screen stays
        // empty.
        if (mId.isNullOrBlank() || pId.isNullOrBlank()) {
            Log.w(tag, "No athlete to show (meetingId = $mId, participantId = $pId)")
            return
        }

        viewModel = ViewModelProvider(this, MapViewModel.factory(mikaApplication, mId, pId))[MapViewModel::class.java]
        initDetailsViews()
        // Only on first creation: after recreation the fragment manager restores the map fragment,
        // and replacing it again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mapHolderMapContainer, GoogleMapsFragment())
                .commit()
        }
        findViewById<ImageButton>(R.id.mapHolderOptionsButton).setOnClickListener(ScreenClickRouter(2, this))
        subscribeUi()

        // The split calls are requested, then the map and position workers start, all for the
        // athlete just resolved.
        mikaApplication.requestSplitCalls(pId)
        viewModel.startMapWorkers()
        viewModel.startGeoPositionWorker()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        participantId?.let { outState.putString(KEY_PARTICIPANT_ID, it) }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        stopSponsorImageTimer()
        super.onDestroy()
    }

    private fun subscribeUi() {
        viewModel.event.observe(this, MapEventObserver(this, 0))
        viewModel.splitResultData.observe(this, MapEventObserver(this, 1))
        viewModel.favorites.observe(this, MapLiveDataObserver(0, this))
        viewModel.overlayCategories.observe(this, ObserverDispatcher(1, this))
        val request = viewModel.overlayCategoryRequest
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.id)
            .observe(this, MapTrackDataObserver(0, request, this))
        // Both premium statuses feed the same method, because the dialog chooses between them.
        viewModel.mapPremiumStatus.observe(this) { updatePremiumViews() }
        viewModel.splitsPremiumStatus.observe(this) { updatePremiumViews() }
    }

    private fun initDetailsViews() {
        val binding = detailsBinding
        binding.bottomSheetDetailsSplitViewHeader.setValues(
            getI18nString(I18N.Key.SCREENATHLETEDETAIL_SPLIT),
            getI18nString(I18N.Key.SCREENATHLETEDETAIL_TIME),
            getI18nString(I18N.Key.SCREENATHLETEDETAIL_DIFF)
        )

        // The split rows go below the header.
        splitRows = LinearLayout(this)
        splitRows.orientation = LinearLayout.VERTICAL
        // A width of 0 with start and end bound to the parent makes the rows fill the width
        // between them.
        val params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topToBottom = R.id.bottomSheetDetailsSplitViewHeader
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        binding.bottomSheetDetailsSplitView.addView(splitRows, params)

        // The favorite toggle is set here, so meetingId has already been checked non-blank when
        // toggleFavorite runs.
        binding.bottomSheetSetFavoriteButton.setOnClickListener { toggleFavorite() }

        // The add button opens the meeting's favorites module; without one it is hidden.
        val favoritesModuleName = meetingConfig?.getFirstModuleNameByType("favorites")
        if (favoritesModuleName.isNullOrBlank()) {
            binding.mapOverviewFavoritesBarAddButtonBg.visibility = View.GONE
        } else {
            binding.mapOverviewFavoritesBarAddButton.text = "+"
            binding.mapOverviewFavoritesBarAddButtonBg.setOnClickListener(
                MeetingRelayClickListener(this, favoritesModuleName, 2)
            )
        }

        // Info sections: buttons span both columns of the grid, text items take one.
        val sections = meetingConfig?.global?.screenAthleteDetail?.infoSections ?: emptyList()
        sections.forEach { section ->
            val view: View = if (section.type == AthleteDetailInfoSection.TYPE_BUTTON) {
                MapDetailsButtonItem(this, section)
            } else {
                MapDetailsTextItem(this, section)
            }
            // Buttons span both grid columns. Width 0 with weight 1 shares the width evenly: two
            // text items fill a row side by side, and a button fills one alone.
            val span = if (section.type == AthleteDetailInfoSection.TYPE_BUTTON) 2 else 1
            val itemParams = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, span, 1f)
            )
            itemParams.width = 0
            binding.bottomSheetDetailsInfoSection.addView(view, itemParams)
            infoSectionViews.add(Pair(section, view))
        }
        // Hidden until updatePremiumViews finds a locked feature.
        binding.mapPremiumView.visibility = View.GONE
    }

    /**
     * Shows another athlete, e.g. a favorite from the favorites bar.
     */
    fun showParticipant(participantId: String) {
        // The athlete already shown is ignored, so no second set of split calls is requested.
        if (participantId == this.participantId) {
            return
        }
        this.participantId = participantId
        // The split table of the new athlete starts collapsed again.
        showAllSplits = false
        mikaApplication.requestSplitCalls(participantId)
        // Setting participantId first, then following the athlete and restarting the position
        // worker, moves the map to the new athlete.
        viewModel.participantId.value = participantId
        viewModel.followAthlete.value = true
        viewModel.startGeoPositionWorker()
    }

    private fun toggleFavorite() {
        // With no athlete, a tap does nothing; removal needs only the id.
        val id = participantId ?: return
        if (favoriteIds.contains(id)) {
            removeFavorite(id)
        } else {
            // Adding needs the athlete's name, club and event from the split result, so a tap
            // before it has loaded is ignored.
            val data = splitResultData ?: return
            addFavorite(
                FavoriteData(id, meetingId!!, data.displayName, data.displayNameShort, data.club, data.eventKey)
            )
        }
    }

    private fun updateFavoriteButton() {
        // contains(null) is false, so no athlete means an unmarked button.
        val favorite = favoriteIds.contains(participantId)
        val key = if (favorite) Event.ASSET_IMG_FAVORITE_ACTIVE else Event.ASSET_IMG_FAVORITE
        val url = event?.getAssetUrl(key)
        val button = detailsBinding.bottomSheetSetFavoriteButton
        button.isSelected = favorite
        // The event's favorite asset is used when it has one; otherwise the platform's star
        // drawables are shown on and off.
        if (!url.isNullOrBlank()) {
            button.load(AppUtils.getImageUrl(url))
        } else {
            button.setImageResource(if (favorite) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
        }
    }

    private fun updateInfoSectionTop(data: SplitResultData) {
        val layout = detailsBinding.bottomSheetInfoSectionTop
        layout.removeAllViews()
        // The old views are removed before this check, so without a detail configuration the top
        // line ends up empty.
        val detail = meetingConfig?.global?.screenAthleteDetail ?: return
        layout.setBackgroundColor(event?.getColor(Event.COLOR_INFO_SECTION_TOP_BACKGROUND, Color.TRANSPARENT) ?: Color.TRANSPARENT)
        detail.infoSectionTop?.forEach { top ->
            val value = AppUtils.extractValueByReflection(top.key, data, "")
            // Fields that are missing or blank add no line, since the extraction defaults to an
            // empty string.
            if (value.isNotBlank()) {
                val text = MikaTextView(this)
                text.text = value
                text.setTextColor(event?.getColor(Event.COLOR_MAIN_TEXT, Color.BLACK) ?: Color.BLACK)
                layout.addView(text)
            }
        }
    }

    /**
     * Fills the info sections from the split results. A section's value is the split results'
     * field named by its key, shown through its values map; an empty value shows "-", or hides
     * the section when its visibilityIfEmpty says "hidden".
     */
    private fun updateInfoSections(data: SplitResultData) {
        infoSectionViews.forEach { (section, view) ->
            val raw = AppUtils.extractValueByReflection(section.key, data, "")
            when (section.type) {
                AthleteDetailInfoSection.TYPE_BUTTON -> {
                    // Only values starting with "http" give the button a new target; other values
                    // leave it as it was.
                    if (raw.startsWith("http")) {
                        (view as MapDetailsButtonItem).updateClickListener(this, section, data, raw)
                    }
                }
                AthleteDetailInfoSection.TYPE_VIDEO -> {
                    val url = when {
                        raw.startsWith("http") -> raw
                        section.key.startsWith("http") -> section.key
                        else -> getI18nString(section.key, "")
                    }
                    val item = view as MapDetailsTextItem
                    item.updateValue(this, section, getI18nString(I18N.Key.SCREENATHLETEDETAIL_VIDEO), null)
                    // The label is always the video caption; the item is tappable only when a URL
                    // was found, and hidden without one if the section asks for that.
                    item.setOnClickListener(if (url.isBlank()) null else ModuleClickRouter(3, this, url))
                    setSectionVisible(section, view, url.isNotBlank())
                }
                AthleteDetailInfoSection.TYPE_DISTANCE -> {
                    val km = data.estimatedKm
                    // Zero or negative distances show "-". Locale.US keeps the decimal point.
                    // Example: 10.0 km shows "10.0 km", or "6.2 mi" without metric units.
                    val text = if (km <= 0.0) "-" else if (SharedPrefsManager.areMetricUnitsEnabled(this)) {
                        String.format(Locale.US, "%.1f km", km)
                    } else {
                        String.format(Locale.US, "%.1f mi", km / 1.609344)
                    }
                    (view as MapDetailsTextItem).updateValue(this, section, text, null)
                    setSectionVisible(section, view, km > 0.0)
                }
                AthleteDetailInfoSection.TYPE_LINK -> {
                    // The link is the field's value, or the one its values map names for it
                    // (the "_default" entry for any value).
                    val link = if (raw.startsWith("http")) raw else {
                        // A values map entry for the raw value wins over the default entry; with
                        // neither, the link is "" and the item shows "-" with no listener.
                        section.values?.get(raw) ?: section.values?.get(AthleteDetailInfoSection.CALL_OUT_DEFAULT_KEY) ?: ""
                    }
                    (view as MapDetailsTextItem).updateValue(this, section, link.ifBlank { "-" }, link)
                    setSectionVisible(section, view, link.isNotBlank())
                }
                else -> {
                    // The values map can translate the raw value into display text, and text
                    // starting with "mtapp." is read as a string key, falling back to itself.
                    // Visibility is judged on the raw value, not on the mapped text.
                    val shown = section.values?.get(raw) ?: raw
                    val text = if (shown.startsWith("mtapp.")) getI18nString(shown, shown) else shown
                    (view as MapDetailsTextItem).updateValue(this, section, text.ifBlank { "-" }, null)
                    setSectionVisible(section, view, raw.isNotBlank())
                }
            }
        }
    }

    private fun setSectionVisible(section: AthleteDetailInfoSection, view: View, hasValue: Boolean) {
        // Only the exact value "hidden" hides an empty section; any other setting, including none,
        // shows it with "-".
        view.visibility = if (hasValue || section.visibilityIfEmpty != "hidden") View.VISIBLE else View.GONE
    }

    /**
     * The timed splits, latest first; only the latest few until the header is tapped.
     */
    private fun updateSplitViews(splits: List<Split>, data: SplitResultData?) {
        val header = detailsBinding.bottomSheetDetailsSplitViewHeader
        // The header's listener is rebound on every redraw, so the toggle carries the current
        // splits and data.
        header.setOnClickListener(MapOverlayClickListener(this, splits, data?.eventKey ?: "", data, 0))
        splitRows.removeAllViews()
        // Only splits marked as not estimated with a positive time count; an unknown estimated
        // flag is excluded. Example: five timed splits give the last three in reverse order while
        // collapsed, and all five reversed when expanded.
        val timed = splits.filter { it.estimated == false && (it.time ?: 0.0) > 0.0 }.reversed()
        val shown = if (showAllSplits) timed else timed.take(SPLITS_SHOWN)
        val color = event?.getColor(Event.COLOR_MAIN_TEXT, Color.BLACK) ?: Color.BLACK
        shown.forEach { split ->
            val row = MapDetailsRow(this)
            row.setValues(split.name, split.timeStr, split.diffStr)
            row.setTextColor(color)
            splitRows.addView(row)
        }
    }

    /**
     * A locked feature shows the unlock dialog of its product; a locked split table is hidden.
     */
    private fun updatePremiumViews() {
        val binding = detailsBinding
        // The split table is hidden only for the splits lock. When both features are locked, the
        // splits product's dialog is shown.
        val splitsLocked = viewModel.splitsPremiumStatus.value == PremiumStatus.LOCKED
        val mapLocked = viewModel.mapPremiumStatus.value == PremiumStatus.LOCKED
        binding.bottomSheetDetailsSplitView.visibility = if (splitsLocked) View.GONE else View.VISIBLE
        val content = when {
            splitsLocked -> viewModel.iapContents(IAPContent.IAPFeatures.SPLITS_TABLE).firstOrNull()
            mapLocked -> viewModel.iapContents(IAPContent.IAPFeatures.MAP).firstOrNull()
            else -> null
        }
        // No locked feature, or a locked feature without a product, hides the unlock view.
        if (content == null) {
            binding.mapPremiumView.visibility = View.GONE
            return
        }
        val unlock = binding.bottomSheetUnlock
        val strings = content.strings
        // Each string is looked up as a translation key and falls back to itself.
        unlock.unlockDialogTitle.text = getI18nString(strings.lockscreenTitle, strings.lockscreenTitle)
        unlock.unlockDialogDescription.text = AppUtils.formatString(
            getI18nString(strings.lockscreenDescription, strings.lockscreenDescription),
            strings.placeholderPackageName, strings.placeholderPrice
        )
        unlock.unlockDialogBuyButton.text = getI18nString(strings.lockscreenButtonBuyTitle, strings.lockscreenButtonBuyTitle)
        unlock.unlockDialogBuyButton.setOnClickListener(MultiArgClickListener(3, this, content))
        binding.mapPremiumView.visibility = View.VISIBLE
    }

    /**
     * Shows the event's sponsor images in turn, each opening its link on a tap.
     */
    private fun startSponsorImageTimer(sponsorLinks: List<SponsorLink>) {
        // Any earlier timer is stopped first, so two runnables never take turns on the same image.
        stopSponsorImageTimer()
        val image = detailsBinding.bottomSheetDetailsSponsorImage
        val links = sponsorLinks.filter { !it.img.isNullOrBlank() }
        // With no sponsor image the view is hidden and no timer runs.
        if (links.isEmpty()) {
            image.visibility = View.GONE
            return
        }
        image.visibility = View.VISIBLE
        sponsorIndex = 0
        val runnable = Runnable {
            // Example: with three links, ticks 0, 1, 2 and 3 show images 0, 1, 2 and 0 again.
            val link = links[sponsorIndex % links.size]
            image.load(AppUtils.getImageUrl(link.img))
            image.setOnClickListener(SponsorImageClickListener(link.link ?: "", this, 0))
            sponsorIndex++
            if (links.size > 1) {
                // The post goes through the field, so after stopSponsorImageTimer sets it to null,
                // a tick already running does not schedule another. A single link is shown once.
                sponsorRunnable?.let { sponsorHandler.postDelayed(it, SPONSOR_IMAGE_INTERVAL_MS) }
            }
        }
        sponsorRunnable = runnable
        // The first image shows at once; later ones follow every SPONSOR_IMAGE_INTERVAL_MS.
        runnable.run()
    }

    private fun stopSponsorImageTimer() {
        // Pending ticks are removed and the field cleared, which also stops the running tick from
        // reposting.
        sponsorRunnable?.let { sponsorHandler.removeCallbacks(it) }
        sponsorRunnable = null
    }

    private fun openMapMenu() {
        findViewById<View>(R.id.mapHolderOptionsContainer).visibility = View.VISIBLE
        // Each opening puts a fresh menu fragment in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mapHolderOptionsContainer, PoiMenuFragment())
            .commit()
    }

    private fun closeMapMenu() {
        findViewById<View>(R.id.mapHolderOptionsContainer).visibility = View.GONE
        // The fragment is removed, not only hidden, so the next opening starts anew.
        supportFragmentManager.findFragmentById(R.id.mapHolderOptionsContainer)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * The details of a tapped point of interest: its title, text and contact link.
     */
    fun showOverlayDetails(overlay: OverlayData) {
        // HTML descriptions are preferred over the plain text; with neither, the message is empty.
        val text = if (!overlay.descriptionHtml.isNullOrBlank()) {
            HtmlCompat.fromHtml(overlay.descriptionHtml!!, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            overlay.description ?: ""
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(overlay.title)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
        val contactUrl = overlay.contactUrl
        // Only an http(s) contact gets a button, which shows the URL itself and opens it in a
        // viewer.
        if (!contactUrl.isNullOrBlank() && contactUrl.startsWith("http")) {
            dialog.setNeutralButton(contactUrl) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(contactUrl)))
            }
        }
        dialog.show()
    }
}

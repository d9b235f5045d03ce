/*
 * Shows the leaders of one event at one split, filtered by sex and age group, and reloads them on
 * the leaderboard module's interval while the screen is visible. The filter panel's radio groups
 * are rebuilt from loaded data. Choosing an event or sex resets the age group and reloads the
 * event's splits; onEventSplitsLoaded then picks a split and loads the leaders unless the panel is
 * open. AgeGroupAsyncTask delivers age groups in batches, collected per event key; splits and
 * leaders arrive through the other task callbacks. The selected fields are the shared filter state
 * that every load and the summary line read.
 */
package de.cyverix.app.leaderboard

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.ViewClickRouter
import de.cyverix.app.common.dom.AgeGroup
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.LeaderboardModule
import de.cyverix.app.common.widget.MikaRadioButton
import de.cyverix.app.databinding.ActivityLeaderboardBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.favorites.ViewClickListener
import de.cyverix.app.leaderboard.dom.EventSplitConfig
import de.cyverix.app.leaderboard.dom.Leaders
import de.cyverix.app.leaderboard.task.api.AgeGroupAsyncTask
import de.cyverix.app.leaderboard.task.api.EventSplitsAsyncTask
import de.cyverix.app.leaderboard.task.api.LeaderAsyncTask

/**
 * The leaders of an event at one split, for a sex and an age group. The filter panel opens from
 * the summary line; its apply button closes it and loads the leaders. A row opens the athlete's
 * details.
 */
class LeaderboardActivity : MeetingBaseActivity(), AgeGroupAsyncTask.AgeGroupsPartialLoader,
    AgeGroupAsyncTask.AgeGroupsFinalLoader, EventSplitsAsyncTask.EventSplitsLoader, LeaderAsyncTask.LeaderLoader {

    companion object {
        const val SEX_MEN = "M"
        const val SEX_WOMEN = "W"

        /** The filter panel's apply button: the panel closes and the chosen leaders load. */
        @JvmStatic
        fun onFilterApplyClick(activity: LeaderboardActivity, view: View) {
            // The panel closes first; showFilterPanel also refreshes the summary line, so it shows
            // the filters the leaders are loaded with.
            activity.showFilterPanel(false)
            activity.loadLeaders()
        }

        /** The summary line opens the filter panel, or closes it again. */
        @JvmStatic
        fun onFilterSummaryClick(activity: LeaderboardActivity, view: View) {
            // Toggles the panel: an open one closes, a closed one opens.
            activity.showFilterPanel(activity.binding.leaderboardFilterPanel.visibility != View.VISIBLE)
        }
    }

    override val screenName: String get() = "Leaderboard"

    lateinit var binding: ActivityLeaderboardBinding
    private lateinit var toolbarBinding: ToolbarBinding
    lateinit var adapter: LeaderboardListAdapter
    private var module: LeaderboardModule? = null

    /** The meeting's events in their configured order, without the default entry. */
    private var events: List<Pair<String, Event>> = emptyList()
    private val ageGroups = LinkedHashMap<String, MutableList<AgeGroup>>()
    private var splitConfigs: List<EventSplitConfig> = emptyList()

    /**
     * A null sex or age group means no filter, the mixed option; a null event key stops every
     * load.
     */
    var selectedEventKey: String? = null
    var selectedSex: String? = null
    var selectedAgeGroup: String? = null
    var selectedSplit: String? = null

    /**
     * Bound to the main looper, so the periodic loadLeaders starts its task and touches views on
     * the UI thread.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())
    private val refresh = object : Runnable {
        override fun run() {
            // Each run loads and then schedules the next, so refreshing repeats until onPause
            // removes the callback.
            loadLeaders()
            scheduleRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a meeting configuration the screen is left unbuilt.
        if (missingConfig) {
            return
        }

        binding = ActivityLeaderboardBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        module = meetingConfig?.getModuleByName(moduleName) as? LeaderboardModule
        // The default entry is removed so it is never offered as an event; sortedBy relies on
        // Event's own ordering.
        events = (meetingConfig?.global?.events ?: emptyMap())
            .filterKeys { it != Event.KEY_DEFAULT }.toList().sortedBy { it.second }
        // The first event is preselected. With no events nothing is selected, and loadEventSplits
        // and loadLeaders return at once.
        selectedEventKey = events.firstOrNull()?.first

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        initNavigationDrawer()
        initTheme()

        adapter = LeaderboardListAdapter(this)
        binding.leaderboardList.layoutManager = LinearLayoutManager(this)
        binding.leaderboardList.adapter = adapter

        binding.leaderboardFilterSummary.setOnClickListener(ViewClickRouter(1, this))
        binding.leaderboardFilterApply.setOnClickListener(ViewClickListener(1, this))
        binding.leaderboardFilterApply.text = getI18nString(I18N.Key.LEADERBOARD_FILTER_BUTTON_APPLY)
        binding.leaderboardFilterEventLabel.text = getI18nString(I18N.Key.LEADERBOARD_FILTER_EVENT)
        binding.leaderboardFilterSexLabel.text = getI18nString(I18N.Key.LEADERBOARD_FILTER_GENDER)
        binding.leaderboardFilterAgegroupLabel.text = getI18nString(I18N.Key.LEADERBOARD_FILTER_AGEGROUP)
        binding.leaderboardFilterSplitLabel.text = getI18nString(I18N.Key.LEADERBOARD_FILTER_SPLIT)
        binding.leaderboardNoResults.text = getI18nString(I18N.Key.LEADERBOARD_MESSAGE_CONTENT_NORESULTS)

        // A new event or sex can make the chosen age group meaningless, so it is reset to mixed,
        // and the age groups and the splits for the new filter are rebuilt and reloaded.
        fillRadioGroup(binding.leaderboardFilterEvent, events.map { it.first to it.second.eventName }, selectedEventKey) {
            selectedEventKey = it
            selectedAgeGroup = null
            fillAgeGroups()
            loadEventSplits()
        }
        fillRadioGroup(binding.leaderboardFilterSex, sexOptions(), selectedSex) {
            selectedSex = it
            selectedAgeGroup = null
            fillAgeGroups()
            loadEventSplits()
        }
        fillAgeGroups()
        updateSummary()

        // The activity serves as both the partial and the final loader; until the final callback,
        // the age-group row offers only the mixed option.
        AgeGroupAsyncTask(this, meetingId, events.map { it.first }, this, this).execute()
        loadEventSplits()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing starts only once the screen is in the foreground.
        scheduleRefresh()
    }

    override fun onPause() {
        super.onPause()
        refreshHandler.removeCallbacks(refresh)
    }

    /** Reloads the leaders on the module's interval, in seconds, while the screen is shown. */
    private fun scheduleRefresh() {
        // Removing first keeps at most one refresh pending, whether scheduling comes from onResume
        // or from the runnable itself.
        refreshHandler.removeCallbacks(refresh)
        // With no module or interval nothing is scheduled, and zero or a negative interval
        // disables refreshing too. Example: 30 gives a delay of 30000 ms, computed as a Long.
        val seconds = module?.intervals?.updateLeaderboard ?: return
        if (seconds > 0) {
            refreshHandler.postDelayed(refresh, seconds * 1000L)
        }
    }

    private fun initTheme() {
        // Without a module the layout's own colors stay.
        val module = module ?: return
        binding.root.setBackgroundColor(module.getColor(7, Color.LTGRAY))
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(module.getColor(4, Color.LTGRAY)))
        toolbarBinding.toolbarTitle.apply {
            text = getI18nString(I18N.Key.LEADERBOARD_TITLE)
            setTextColor(module.getColor(6, Color.DKGRAY))
        }
        toolbarBinding.toolbar.navigationIcon?.colorFilter =
            PorterDuffColorFilter(module.getColor(5, Color.BLACK), PorterDuff.Mode.SRC_IN)
        setAppBarColors(module.getColor(4, Color.LTGRAY), module.lightStatusBar)
    }

    /**
     * The mixed option carries the null key, which matches an unset selectedSex and means no
     * filter.
     */
    private fun sexOptions() = listOf(
        null to getI18nString(I18N.Key.LEADERBOARD_MIXED),
        SEX_MEN to getI18nString(I18N.Key.LEADERBOARD_MEN),
        SEX_WOMEN to getI18nString(I18N.Key.LEADERBOARD_WOMEN))

    /** One radio button per option (key to label); choosing one hands its key to onSelect. */
    private fun fillRadioGroup(group: RadioGroup, options: List<Pair<String?, String>>, selected: String?,
                               onSelect: (String?) -> Unit) {
        // The listener is detached before rebuilding, so removing views and checking the
        // preselected button below does not call onSelect.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        options.forEach { (key, label) ->
            val button = MikaRadioButton(this)
            button.id = View.generateViewId()
            button.text = label
            // The option's key rides in the tag; the listener reads it back from the checked
            // button.
            button.tag = key
            group.addView(button)
            // Null equals null, so the mixed option is checked when nothing is selected; a
            // selected key that is not among the options leaves the group unchecked.
            if (key == selected) {
                group.check(button.id)
            }
        }
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            onSelect(radioGroup.findViewById<View>(checkedId)?.tag as String?)
        }
    }

    /** The chosen event's age groups, those of the chosen sex only when one is chosen. */
    private fun fillAgeGroups() {
        // Mixed always comes first. Example: with selectedSex "W", only the chosen event's age
        // groups whose sex is "W" follow. An age group without a name shows its key, and one with
        // neither shows an empty label.
        val options = listOf<Pair<String?, String>>(null to getI18nString(I18N.Key.LEADERBOARD_MIXED)) +
            (ageGroups[selectedEventKey] ?: emptyList<AgeGroup>())
                .filter { selectedSex == null || it.sex == selectedSex }
                .map { it.key to (it.name ?: it.key ?: "") }
        // A different age group can change which splits have data, so the splits reload.
        fillRadioGroup(binding.leaderboardFilterAgegroup, options, selectedAgeGroup) {
            selectedAgeGroup = it
            loadEventSplits()
        }
    }

    private fun fillSplits() {
        // Choosing a split only stores it; the leaders load when the apply button is pressed.
        fillRadioGroup(binding.leaderboardFilterSplit, splitConfigs.map { it.key to (it.name ?: it.key ?: "") }, selectedSplit) {
            selectedSplit = it
        }
    }

    fun showFilterPanel(show: Boolean) {
        // The panel and the result list take each other's place.
        binding.leaderboardFilterPanel.visibility = if (show) View.VISIBLE else View.GONE
        binding.leaderboardResult.visibility = if (show) View.GONE else View.VISIBLE
        updateSummary()
    }

    private fun updateSummary() {
        // listOfNotNull drops parts that are unset or unknown. Example: event "10K", sex unset,
        // age group unset and split "5 km" give "10K · <mixed label> · 5 km". The sex row has a
        // labelled null option, but the age-group map holds no mixed entry.
        val parts = listOfNotNull(
            events.firstOrNull { it.first == selectedEventKey }?.second?.eventName,
            sexOptions().firstOrNull { it.first == selectedSex }?.second,
            ageGroups[selectedEventKey]?.firstOrNull { it.key == selectedAgeGroup }?.name,
            splitConfigs.firstOrNull { it.key == selectedSplit }?.name)
        binding.leaderboardFilterSummary.text = parts.joinToString(" · ")
    }

    private fun loadEventSplits() {
        val eventKey = selectedEventKey ?: return
        // The splits arrive in onEventSplitsLoaded.
        EventSplitsAsyncTask(this, this).execute(meetingId, eventKey, selectedAgeGroup, selectedSex)
    }

    fun loadLeaders() {
        val eventKey = selectedEventKey ?: return
        // Uses the current filter as it stands; the result arrives in onLeaderLoaded.
        LeaderAsyncTask(this, this).execute(meetingId, eventKey, selectedSplit, selectedSex, selectedAgeGroup, "0", null)
    }

    override fun onAgeGroupsPartiallyLoaded(vararg age_groups: AgeGroup) {
        // Batches are merged per event key, in arrival order; a group without an event key is
        // filed under the empty key.
        age_groups.forEach { ageGroups.getOrPut(it.eventKey ?: "") { mutableListOf() }.add(it) }
    }

    override fun onAgeGroupsLoadFinished(success: Boolean) {
        // The row is rebuilt even when loading failed, so whatever batches arrived are offered.
        fillAgeGroups()
        updateSummary()
    }

    /**
     * Only splits with data are offered. The chosen split stays when the new list has it, else the
     * first one is chosen; while the filter panel is closed the leaders load at once.
     */
    override fun onEventSplitsLoaded(event_split_configs: List<EventSplitConfig>) {
        splitConfigs = event_split_configs.filter { it.hasDataSafe() }
        if (splitConfigs.none { it.key == selectedSplit }) {
            // Example: with "km10" chosen and a new list of "start" and "km5", "start" is chosen.
            // An empty list leaves selectedSplit null, and the leaders then load without a split.
            selectedSplit = splitConfigs.firstOrNull()?.key
        }
        fillSplits()
        updateSummary()
        // While the panel is open the user is still choosing, so loading waits for the apply
        // button.
        if (binding.leaderboardFilterPanel.visibility != View.VISIBLE) {
            loadLeaders()
        }
    }

    override fun onLeaderLoaded(leaders: Leaders?) {
        // A null result is shown like an empty one: no rows, and the no-results message.
        val list = leaders?.leaders ?: emptyList()
        adapter.updateData(list)
        binding.leaderboardNoResults.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}

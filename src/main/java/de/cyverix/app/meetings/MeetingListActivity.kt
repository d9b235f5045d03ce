/*
 * Shows the meeting selection screen: a list of meetings inside a navigation drawer layout,
 * colored from numbered color slots of the global config. onCreate inflates the layout, sets the
 * toolbar as action bar, then builds the drawer, its toggle and the list adapter. onPostCreate
 * syncs the toggle, and each onResume rebuilds the list on a background coroutine. The user's own
 * meetings come first under a headline, followed by the remaining meetings. initLoadingProcess and
 * terminateLoadingProcess share the loadingMeeting flag, so only one load is marked as running and
 * the progress indicator follows that flag.
 */
package de.cyverix.app.meetings

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import de.cyverix.app.R
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.databinding.ActivityMeetingListBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.meetings.dom.MeetingItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.appcompat.app.ActionBarDrawerToggle

class MeetingListActivity : BaseActivity() {
    private lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * True while a meeting load is running; read by switchProgressBarVisibility to show or hide
     * the load indicator.
     */
    private var loadingMeeting: Boolean = false
    lateinit var binding: ActivityMeetingListBinding
    private lateinit var toolbarBinding: ToolbarBinding

    override val screenName: String get() = "MeetingSelection"

    /**
     * Needs binding, toolbarBinding and the support action bar, so it runs only after
     * setSupportActionBar in onCreate.
     */
    private fun initDrawerToggle()
    {
        drawerToggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,  /* DrawerLayout object */
            toolbarBinding.toolbar,  /* toolbar */
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        // As drawer listener the toggle receives the slide events it animates its arrow with.
        binding.drawerLayout.addDrawerListener(drawerToggle)
        val drawerArrowColor = globalConfig!!.getColor(1, Color.BLACK)
        drawerToggle.drawerArrowDrawable.setColor(drawerArrowColor)
        // The tinted arrow drawable is reused as the home indicator so the toolbar shows the same
        // colored icon.
        supportActionBar!!.setHomeAsUpIndicator(drawerToggle.drawerArrowDrawable)
    }

    /**
     * Creates the MeetingListAdapter that loadMeetingList later casts binding.meetingList.adapter
     * to, so this must run in onCreate before any onResume.
     */
    private fun initTheme()
    {
        binding.meetingList.adapter = MeetingListAdapter(this)

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(globalConfig!!.getColor(17, Color.WHITE)))
        binding.mainView.setBackgroundColor(globalConfig!!.getColor(4, Color.GRAY))
        toolbarBinding.toolbarTitle.text = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_HEADLINE)
        toolbarBinding.toolbarTitle.setTextColor(globalConfig!!.getColor(18, Color.BLACK))
        setAppBarColors(globalConfig!!.getColor(17, Color.WHITE), false)
        binding.meetingSearchBox.visibility = View.GONE
    }

    /**
     * Example: recent {A,B}, logged in {B,C}, favorites {D} give myMeetings {A,B,C,D}. Items are
     * then a headline, A and B marked recent, C, D, a second headline, and every other meeting
     * from the meeting list.
     */
    private fun loadMeetingList()
    {
        CoroutineScope(Dispatchers.Default).launch {
            val items = ArrayList<MeetingItem>()
            // Two recent meetings are requested when globalConfig is null.
            val recentMeetings = meetingPrefsRepository.getRecentMeetingIds(globalConfig?.amountRecentMeetings ?: 2)
            // toMutableSet keeps insertion order and drops duplicates, so recent meetings stay
            // first and a meeting found in several sources is listed once.
            val myMeetings = recentMeetings.toMutableSet()
            myMeetings.addAll(meetingPrefsRepository.allMeetingIdsWithLogin)
            myMeetings.addAll(favoritesRepository.allMeetingsWithFavorites)
            myMeetings.addAll(meetingPrefsRepository.allMeetingIdsWithFavoritePush)
            myMeetings.addAll(notificationsRepository?.allMeetingIds ?: emptySet())
            if(myMeetings.isNotEmpty())
            {
                items.add(MeetingItem(headline = mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_HEADLINE_MYEVENTS)))
                for(meetingId in myMeetings)
                {
                    val meetingPrefData = meetingPrefsRepository.getPrefsByMeetingId(meetingId)
                    items.add(
                        MeetingItem(
                            recent = recentMeetings.contains(meetingId),
                            loggedIn = meetingPrefData?.isLoggedIn == true,
                            favoritePush = notificationsRepository?.hasSubscriptions(meetingId) == true || meetingPrefData?.favoritesPush == true,
                            amountFavorites = favoritesRepository.countForMeetingId(meetingId),
                            headline = null,
                            meeting = mikaApplication.getMeeting(meetingId)
                        )
                    )
                }
                // Closes the own-meetings section; the remaining meetings are appended after this
                // headline.
                items.add(MeetingItem(headline =
                    if(myMeetings.isEmpty())
                        mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_HEADLINE_UPCOMING_REST)
                    else
                        mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_HEADLINE_UPCOMING_ALL))
                )
            }

            // If the meeting list or its meetings are null, only the own-meetings section is
            // shown. Meetings already listed above are filtered out so none appears twice.
            mikaApplication.meetingList?.let { meetingList ->
                meetingList.meetings?.let { meetings ->
                    val filteredMeetings = meetings.filter { meeting ->
                            !myMeetings.contains(meeting.idMeeting)
                        }

                    filteredMeetings.forEach { meeting ->
                        items.add(
                            MeetingItem(
                                recent = false,
                                loggedIn = meetingPrefsRepository.isLoggedIn(meeting.idMeeting),
                                favoritePush = notificationsRepository?.hasSubscriptions(meeting.idMeeting) == true || meetingPrefsRepository.isFavoritePushActive(meeting.idMeeting),
                                amountFavorites = favoritesRepository.countForMeetingId(meeting.idMeeting),
                                headline = null,
                                meeting = meeting
                            )
                        )
                    }
                }
            }

            // The adapter is updated on the main thread, while the list itself was built on
            // Dispatchers.Default.
            CoroutineScope(Dispatchers.Main).launch {
                (binding.meetingList.adapter as MeetingListAdapter).initData(items)
            }
        }
    }

    private fun switchProgressBarVisibility() {
        binding.meetingsLoadIndicator.visibility = if (loadingMeeting) View.VISIBLE else View.GONE
    }

    override fun initNavigationDrawer(navBarHeightPx: Int) {
        // navBarHeightPx is ignored and 0 is passed to the base class.
        super.initNavigationDrawer(0)

        initNavigationDrawerStaticEntries()
    }

    /**
     * Returns false and changes nothing if a load is already running. Otherwise it marks the
     * meeting as not initialized, sets the flag and shows the indicator.
     */
    fun initLoadingProcess(): Boolean {
        if(loadingMeeting)
        {
            return false
        }
        mikaApplication.isMeetingInitialized.value = false
        loadingMeeting = true
        switchProgressBarVisibility()
        return true
    }

    /**
     * Returns true only when it actually ended a running load.
     */
    fun terminateLoadingProcess(): Boolean {
        if(loadingMeeting)
        {
            loadingMeeting = false
            switchProgressBarVisibility()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves binding and drawerToggle uninitialized, which is why onPostCreate
        // and onResume check the same flag.
        if(missingConfig) {
            return
        }

        mikaApplication.resetMeetingId()

        binding = ActivityMeetingListBinding.inflate(layoutInflater)
        // The toolbar views are bound from inside mainView, not from the root.
        toolbarBinding = ToolbarBinding.bind(binding.mainView)
        setContentView(binding.root)

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        initNavigationDrawer()

        initDrawerToggle()

        initTheme()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if(missingConfig) {
            return
        }

        // Called after state restore so the indicator matches whether the drawer is open or
        // closed.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()

        if(missingConfig) {
            return
        }

        binding.meetingSearchBox.setIconified(false)

        // Rebuilding on every resume picks up changes to logins, favorites or subscriptions made
        // since the last visit.
        loadMeetingList()

        binding.meetingList.requestFocus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes home clicks to open or close the drawer; other items go to the base
        // class.
        return if (drawerToggle.onOptionsItemSelected(item)) {
            true
        }
        else super.onOptionsItemSelected(item)
    }
}

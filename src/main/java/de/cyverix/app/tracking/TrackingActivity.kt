/*
 * Runs the tracking screen for the logged-in participant. onCreate inflates the views, reads the
 * tracking module from the meeting config and reads the login id. It then styles the toolbar and
 * builds a ViewPager2 with one page per configured race, plus optional tab buttons. Split results
 * reach the screen from a view model and from a timer that reloads them on a fixed interval.
 * onSplitResultChanged pushes each result to the status line, the EventBus and the bound
 * TrackingGpsService. onStart and onStop bind and unbind that service and set its doSplitCall
 * flag, true while the activity is stopped and false after it starts.
 */
package de.cyverix.app.tracking

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.Intervals
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.task.SharingLinkAsyncTask
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.ActivityTrackingBinding
import de.cyverix.app.databinding.ToolbarTrackingBinding
import de.cyverix.app.favorites.ContextObserver
import de.cyverix.app.tracking.fragment.TrackingBaseFragment
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

class TrackingActivity : MeetingBaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
        SplitsAsyncTask.SingleSplitResultLoader {

    override val screenName: String get() = "Tracking"

    /**
     * Public so code outside the activity can reach the views. It stays uninitialized when
     * onCreate returns early on missing config, which is why onStart checks isInitialized.
     */
    lateinit var binding: ActivityTrackingBinding
    private lateinit var toolbarBinding: ToolbarTrackingBinding
    private val neededPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    private var module: TrackingModule? = null
    /**
     * Read from the meeting prefs in onCreate and overwritten by onRestoreInstanceState only with
     * a non-blank saved value. The share action, the split loads and the view model factory all
     * use it.
     */
    var participantId: String? = null
    private var updateRaceInfoTimer: Timer? = null

    @JvmField
    var mService: TrackingGpsService? = null
    private var mBound = false
    /**
     * The last result seen by onSplitResultChanged. It stays null until the first one arrives, and
     * onStart reads its status to pick the page.
     */
    private var splitResult: SplitResult? = null
    private var estimatedMeters: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before the binding is inflated. onStart and onResume repeat the missingConfig
        // check because of this.
        if (missingConfig) {
            return
        }

        binding = ActivityTrackingBinding.inflate(layoutInflater)
        toolbarBinding = ToolbarTrackingBinding.bind(binding.mainScreen)
        setContentView(binding.root)

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowCustomEnabled(false)
        module = (meetingConfig?.getModuleByName(moduleName) as TrackingModule?)

        val meetingApp = mikaApplication
        participantId = meetingApp.meetingPrefs?.loginId
        // Stops after the content view is set, leaving out the drawer, the theme, the pager, the
        // update timer and the view model subscription.
        if (participantId.isNullOrBlank()) {
            return
        }
        Log.d(tag, "participantId = $participantId")
        initNavigationDrawer()
        initTheme()
        subscribeUi()
    }

    private fun subscribeUi() {
        val meetingApp = mikaApplication
        val favoritePush: Boolean? = meetingApp.meetingPrefs?.favoritesPush
        // A null favoritesPush means the user has not answered yet. The dialog is shown only if
        // the module asks for it.
        if (null == favoritePush) {
            if (module?.askForFavoritePush == true) {
                showFavoritePushDialog(true)
            }
        }

        // Observe the split data of the logged-in participant
        val viewModel: TrackingViewModel by viewModels { InjectorUtils.provideTrackingViewModelFactory(this, participantId!!) }
        viewModel.loggedInSplitResultData.observe(this, ContextObserver(this, 1))
    }

    private fun onSplitResultChanged(data: SplitResultData?) =
            data?.let {
                // Compares the previous status with the new one. "A" then "F" gives true, "F" then
                // "F" gives false. On the first result splitResult is null, so a first status of
                // "F" also counts as just finished.
                val wasActive = splitResult?.status != "F" && data.status == "F"
                splitResult = data.toSplitResult()
                estimatedMeters = AppUtils.convertKmToMeters(data.estimatedKm)
                // Broadcasts the estimated distance as a String event. For example,
                // data.estimatedKm converted by AppUtils.convertKmToMeters is posted as its
                // decimal text.
                EventBus.getDefault().post(estimatedMeters.toString())
                Log.d(tag, "Send Meters (TrackingActivity): $estimatedMeters")
                binding.trackingStatusLine.updateSplitResultValues(data.status, data)
                // Keeps the bound service's copy in step with the screen. Nothing happens while no
                // service is connected.
                mService?.lastSplitResultData = data

                // Notify when the race has just been finished
                if (wasActive) {
                    EventBus.getDefault().post("_onFinishNet")
                }
            }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!missingConfig) {
            menuInflater.inflate(R.menu.action_menu, menu)
            val item : MenuItem? = menu.findItem(R.id.action_share)
            item?.let {
                item.isVisible = true
                // Tints the share icon with the module's toolbar item color, black when unset.
                // Without a module the icon keeps its default tint.
                module?.apply {
                    val color : Int = getColor(TrackingModule.COLOR_TOOLBAR_ITEMS, Color.BLACK)
                    val icon = item.icon
                    icon?.setTint(color)
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With no meeting id the activity handles no menu item at all, not even the ones the
        // superclass would handle.
        if (meetingId == null) {
            return false
        }
        return if (item.itemId == R.id.action_share) {
            if (!participantId.isNullOrBlank()) {
                // Fetches the sharing link asynchronously for the meeting and participant. The
                // chooser opens in the callback once the link is known.
                SharingLinkAsyncTask(this) { link: String? -> shareText(link) }.execute(meetingId, participantId)
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun initTheme() {
        if (module == null)
            return
        initToolbarTheme()

        binding.mainScreen.setBackgroundColor(module!!.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_BACKGROUND, Color.LTGRAY));

        // Navigation bar
        if (module!!.catNavBarStyle == "tabs")
            initPagerBar()
        else {
            binding.trackingScrollList.visibility = View.GONE
        }
        initPager(module)
        // Starts the reload timer here for the first time. onResume cancels it and starts it
        // again.
        initUpdateTimer()
    }

    private fun initPager(module: TrackingModule?) {
        if (module == null)
            return

        //  Set up the ViewPager with the sections adapter.
        val fragmentPagerAdapter = TrackingPagerAdapter(this, module)

        binding.trackingPager.setBackgroundColor(module.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, "#FFC0C0C0".toColorInt()))
        binding.trackingPager.adapter =  fragmentPagerAdapter
        binding.trackingPager.currentItem = getStartFragmentIndex(module)
        // Keeps up to three pages on each side of the current one alive, so switching races does
        // not recreate their fragments.
        binding.trackingPager.offscreenPageLimit = 3

        // These three calls set the subtitle, the logout mode and the button states for the start
        // page, because the callback registered below only reacts to later page changes.
        updateToolbar(binding.trackingPager.currentItem)
        updateTrackingStatusLine(binding.trackingPager.currentItem)
        updatePagerButtons(binding.trackingPager.currentItem)

        binding.trackingPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                updateTrackingStatusLine(position)
                updatePagerButtons(position)
                updateToolbar(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val trackingTabLayout = binding.trackingTabDots
        val tabLayoutMediator = TabLayoutMediator(trackingTabLayout, binding.trackingPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = "OBJECT" + (position + 1)
        }
        tabLayoutMediator.attach()
        // Moves the dot indicator to the start page chosen by getStartFragmentIndex instead of
        // leaving it on the first tab.
        trackingTabLayout.setScrollPosition(binding.trackingPager.currentItem, 0F, true, true)
    }

    private fun getStartFragmentIndex(module: TrackingModule?): Int {
        if (null == module) return 0

        // Returns the index of the first race whose useAsDefault is true, or 0 if none is.
        // content, myRaces and each useAsDefault must be non-null, or this throws.
        module.content!!.myRaces!!.forEachIndexed { index, myRace ->
            if (myRace.useAsDefault!!) {
                return index
            }
        }
        return 0
    }

    private fun initPagerBar() {
        if (module == null) {
            return
        }

        // set background color
        binding.trackingPagerButtons.setBackgroundColor(module!!.getColor(TrackingModule.COLOR_CATEGORY_TOOLBAR_BACKGROUND, Color.LTGRAY))

        // create buttons
        val buttonCount = module!!.content!!.myRaces!!.size
        // Makes one button per race, in the same order as the pager pages, so button index equals
        // page index.
        for (buttonNum in 0 until buttonCount) {
            val button = MikaTextView(this)
            button.text = getI18nString(module!!.content!!.myRaces!![buttonNum].subtitle, "***")
            button.setTextColor(module!!.getColor(TrackingModule.COLOR_TOOLBAR_ITEMS, Color.LTGRAY))
            // Every button starts with the active style. updatePagerButtons then sets the real
            // state for each one.
            button.setBackgroundDrawable(activeBackground)
            // Each iteration captures its own buttonNum, so the third button jumps to page 2 with
            // a smooth scroll.
            button.setOnClickListener { binding.trackingPager.setCurrentItem(buttonNum, true) }
            button.minWidth = resources.getDimension(R.dimen.tracking_nav_tab_min_size).toInt()
            button.setPadding(resources.getDimension(R.dimen.search_label_padding).toInt(),
                    resources.getDimension(R.dimen.search_label_padding).toInt(),
                    resources.getDimension(R.dimen.search_label_padding).toInt(),
                    resources.getDimension(R.dimen.search_label_padding).toInt())
            button.gravity = Gravity.CENTER
            val params = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            params.setMargins(resources.getDimension(R.dimen.search_label_padding).toInt(),
                    resources.getDimension(R.dimen.search_label_padding).toInt(),
                    0,
                    0)
            button.layoutParams = params
            binding.trackingPagerButtons.addView(button)
        }
    }

    /**
     * Builds a new drawable on each read, so no two buttons share one background instance. Without
     * a module only the corner radius is set.
     */
    private val activeBackground: GradientDrawable
        get() {
            val shape = GradientDrawable()
            // mutate() gives this drawable its own state, so changing its stroke or color does not
            // alter other drawables.
            shape.mutate()

            module?.let {
                // The border is 1 dp converted to pixels, while the corner radius below is a fixed
                // 50 pixels.
                shape.setStroke(AppUtils.convertDpToPixel(1), it.getColor(TrackingModule.COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_ACTIVE, Color.BLACK))
                shape.setColor(it.getColor(TrackingModule.COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_ACTIVE, Color.WHITE))
            }
            shape.cornerRadius = 50f

            return shape
        }

    /**
     * Same shape as activeBackground but with the inactive border and fill colors, white and light
     * gray when unset.
     */
    private val inactiveBackground: GradientDrawable
        get() {
            val shape = GradientDrawable()

            module?.let {
                shape.setStroke(AppUtils.convertDpToPixel(1), it.getColor(TrackingModule.COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_INACTIVE, Color.WHITE))
                shape.setColor(it.getColor(TrackingModule.COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_INACTIVE, Color.LTGRAY));
            }

            shape.cornerRadius = 50f
            return shape
        }

    private fun initToolbarTheme() {
        if (module == null)
            return

        // Toolbar
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(module!!.getColor(TrackingModule.COLOR_MY_RACE_TOOLBAR_BACKGROUND, Color.WHITE)))
        toolbarBinding.toolbarTitle.text = getI18nString(module!!.captionTile, "*** My Tracking ***")
        toolbarBinding.toolbarTitle.setTextColor(module!!.getColor(TrackingModule.COLOR_MY_RACE_TOOLBAR_TITLE, Color.BLACK))
        toolbarBinding.toolbarSubtitle.setTextColor(module!!.getColor(TrackingModule.COLOR_MY_TRACKING_TOP_TEXT_SECONDARY, Color.GRAY))
        val color = module!!.getColor(TrackingModule.COLOR_MY_RACE_TOOLBAR_ICON, Color.BLACK)
        // SRC_ATOP paints the color over the icon's own pixels, so the navigation, overflow and
        // collapse icons take the icon color and keep their shapes.
        val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        toolbarBinding.toolbar.navigationIcon?.colorFilter = colorFilter
        toolbarBinding.toolbar.overflowIcon?.colorFilter = colorFilter
        toolbarBinding.toolbar.collapseIcon?.colorFilter = colorFilter
        // StatusBar
        setAppBarColors(module!!.getColor(TrackingModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY), module!!.lightStatusBar)
    }

    /**
     * Stops GPS tracking before touching stored data, and deletes the login-bound data only when a
     * login id is stored. After that it clears the login for this meeting, turns the tutorial back
     * on and closes the activity. It needs a non-null meetingId.
     */
    fun clearLogin() {
        mService?.stopTracking()

        mikaApplication.meetingPrefs?.let { meetingPrefs ->
            meetingPrefs.loginId?.let {
                removeFavorite(it)
                notificationsRepository?.unsubscribeLogin(meetingId!!)
                splitResultRepository.deleteSplitResult(it)
                InjectorUtils.getGeoPositionRepository(this@TrackingActivity).clearData()
            }
        }
        meetingPrefsRepository.setLogin(meetingId!!, null)
        meetingPrefsRepository.enableTutorial(meetingId!!)
        finish()
    }

    private fun initUpdateTimer() {
        // The default interval is 60000 ms. A configured updateRaceInfo is in seconds, so a value
        // of 30 gives 30000 ms.
        var updateInterval = 60000

        if (meetingConfig != null && meetingConfig!!.getModuleByName(moduleName) != MeetingConfig.NULL_OBJECT) {
            val trackingModule: TrackingModule = meetingConfig!!.getModuleByName(moduleName) as TrackingModule
            val intervals: Intervals? = trackingModule.intervals
            if (intervals?.updateRaceInfo != null) {
                updateInterval = intervals.updateRaceInfo * 1000
            }
        }
        Log.d(tag, "InitUpdateTimer with updateInterval: $updateInterval")

        // A cancelled java.util.Timer cannot schedule again, so a new Timer is made. Cancelling
        // the old one first keeps two timers from loading splits together.
        if (updateRaceInfoTimer != null) {
            updateRaceInfoTimer!!.cancel()
        }

        updateRaceInfoTimer = Timer()
        // The first run comes one interval after scheduling, then runs repeat every interval on
        // the timer's thread. onResume does the immediate load.
        updateRaceInfoTimer!!.schedule(object : TimerTask() {
            override fun run() {
                SplitsAsyncTask.createForSingleLoader(this@TrackingActivity, this@TrackingActivity).execute(participantId)
            }
        }, updateInterval.toLong(), updateInterval.toLong())
    }

    override fun onResume() {
        super.onResume()

        if (missingConfig)
            return

        // Loads the split result once right away, because the timer started next waits a full
        // interval before its first run.
        SplitsAsyncTask.createForSingleLoader(this@TrackingActivity, this@TrackingActivity).execute(participantId)
        initUpdateTimer()
    }

    override fun onPause() {
        // Stops the periodic reloads while the activity is not in the foreground. onResume starts
        // them again.
        updateRaceInfoTimer?.cancel()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        if (missingConfig || !::binding.isInitialized)
            return

        // Registered here and unregistered in onStop, so the listener is active only while the
        // activity is started.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this)

        binding.trackingStatusLine.initStatusLine(module)
        val intentService = Intent(this, TrackingGpsService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected sets
        // mService later, after bindService returns.
        bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE)
        mService?.doSplitCall = false

        if (TrackingGpsService.isTrackingActive()) {
            moveToTrackingActive()
        }

        splitResult?.let {
            // Statuses "A", "a" and "F" switch to the page marked for active tracking, as a
            // running GPS service does.
            if (it.status == "A" || it.status == "F" || it.status == "a") {
                moveToTrackingActive()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (missingConfig) return

        // Unbinds only after a bind completed. mBound is reset so a second onStop does not unbind
        // again.
        if (mBound) {
            unbindService(mServiceConnection)
            mBound = false
        }

        // The reverse of onStart, which sets doSplitCall to false.
        mService?.doSplitCall = true
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this)

        // Lets each tracking fragment run its cleanUp when the activity stops.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is TrackingBaseFragment) {
                fragment.cleanUp()
            }
        }
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private fun updateTrackingStatusLine(position: Int) {
        if (module == null)
            return
        // A race whose action is "logout" puts the status line into logout mode, and any other
        // action takes it out.
        val isLogout = LOGOUT_ACTION == module!!.content!!.myRaces!![position].action
        binding.trackingStatusLine.setLogoutMode(isLogout)
    }

    private fun updatePagerButtons(position: Int) {
        if (module == null) {
            return
        }
        // The buttons exist only with the "tabs" navigation bar style (initPagerBar).
        if (binding.trackingPagerButtons.childCount <= position) {
            return
        }

        // button is active
        val activeButton = binding.trackingPagerButtons.getChildAt(position) as MikaTextView
        activeButton.setTextColor(module!!.getColor(TrackingModule.COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_ACTIVE, Color.LTGRAY))
        activeButton.background = activeBackground

        // all other buttons are inactive
        val buttonCount = binding.trackingPagerButtons.childCount
        for (buttonNum in 0 until buttonCount) {
            if (position != buttonNum) {
                val button = binding.trackingPagerButtons.getChildAt(buttonNum) as MikaTextView
                button.setTextColor(module!!.getColor(TrackingModule.COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_INACTIVE, Color.LTGRAY))
                button.background = inactiveBackground
            }
        }
    }

    private fun updateToolbar(position: Int) {
        // Uses the race subtitle for the page, or the "***" fallback when the module, content or
        // races are missing.
        toolbarBinding.toolbarSubtitle.text = getI18nString(module?.content?.myRaces?.get(position)?.subtitle, "***")
    }

    /**
     * Returns true when every needed permission is already granted. Otherwise it requests the
     * missing ones with request code 4 and returns false, and the answer arrives in
     * onRequestPermissionsResult. Background location is requested only on Android Q or later.
     */
    fun checkGpsPermissions(): Boolean {
        val permissionsToRequest = ArrayList<String>()

        for (permission in neededPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Log.w(tag, "CURRENT VERISON: ${Build.VERSION.SDK_INT}")
                        permissionsToRequest.add(permission)
                    }
                }
                else {
                    permissionsToRequest.add(permission)
                }
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            val array = permissionsToRequest.toTypedArray()
            ActivityCompat.requestPermissions(this, array, 4)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Empty grantResults, which Android delivers when the request is interrupted, counts as
        // denied.
        val grantedAll: Boolean = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            4 -> {
                if (grantedAll) {
                    // Starts GPS tracking in the status line only after the permission request
                    // returns granted.
                    binding.trackingStatusLine.activateGpsTracking()
                }
                else {
                    // Skips the dialog while the activity is finishing, since a dialog cannot be
                    // shown on a closing window.
                    if (!isFinishing) {
                        AlertDialog.Builder(this@TrackingActivity)
                                .setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_GPS_DISABLED_ANDROID))
                                .setMessage(getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID))
                                .show().apply {
                                    val yesBtn: Button = getButton(AlertDialog.BUTTON_POSITIVE)
                                    yesBtn.setTextColor(Color.BLACK)
                                    val noBtn: Button = getButton(AlertDialog.BUTTON_NEGATIVE)
                                    noBtn.setTextColor(Color.BLACK)
                                }
                    }
                }
            }
            else -> return
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves only a non-blank id. onRestoreInstanceState then overwrites participantId only
        // with a non-blank value.
        if (!participantId.isNullOrBlank()) {
            outState.putString(KEY_TRACKING_PARTICIPANT_ID, participantId)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val participantId = savedInstanceState.getString(KEY_TRACKING_PARTICIPANT_ID)
        if (!participantId.isNullOrBlank()) {
            this.participantId = participantId
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {}

    override fun onSplitResultLoaded(result: SplitResult) {}

    /**
     * Connects through TrackingGpsService.LocalBinder, which expects the service to run in this
     * process.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as TrackingGpsService.LocalBinder
            mService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Sets doSplitCall to true on the service before the reference is dropped, as onStop
            // does.
            mService?.doSplitCall = true
            mService = null
            mBound = false
        }
    }

    fun moveToTrackingActive() {
        // Visits every race, so when several races have defaultTrackingActive the last one wins.
        // With races 1 and 3 flagged, the pager ends on page 3.
        module?.content?.myRaces?.forEachIndexed { index, myRace ->
            if (myRace.defaultTrackingActive) binding.trackingPager.setCurrentItem(index)
        }
    }

    /**
     * Builds a centered, full-size placeholder for the tracking_no_data id, using the module's
     * bottom text and background colors when a module exists.
     */
    fun createNoDataTextView(): TextView {
        val textView: TextView = MikaTextView(this)
        textView.text = getI18nString(I18N.Key.TRACKING_NODATA)

        if (module != null) {
            textView.setTextColor(module!!.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY, 0xff87888a.toInt()))
            textView.setBackgroundColor(module!!.getColor(TrackingModule.COLOR_MY_TRACKING_BOTTOM_BACKGROUND, "#FFC0C0C0".toColorInt()))
        }

        textView.textSize = 22f
        textView.setPadding(AppConstants.UI.SIMPLE_TEXT_PADDING, AppConstants.UI.SIMPLE_TEXT_PADDING, AppConstants.UI.SIMPLE_TEXT_PADDING, AppConstants.UI.SIMPLE_TEXT_PADDING)
        textView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        textView.gravity = Gravity.CENTER
        textView.id = R.id.tracking_no_data
        return textView
    }

    private fun shareText(text: String?) {
        // Wraps the text in a plain-text ACTION_SEND intent and lets the user pick the receiving
        // app through a chooser.
        val shareText = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain")
        startActivity(Intent.createChooser(shareText, getI18nString(I18N.Key.GENERAL_SHARE_TITLE)))
    }

    companion object {

        private const val LOGOUT_ACTION = "logout"

        @JvmStatic
        fun onSplitResultChanged(activity: TrackingActivity, data: SplitResultData?) {
            activity.onSplitResultChanged(data)
        }

        /**
         * Built from the package name, giving
         * "de.cyverix.app.tracking.TRACKING_PARTICIPANT_ID".
         */
        val KEY_TRACKING_PARTICIPANT_ID = TrackingActivity::class.java.`package`!!.name + ".TRACKING_PARTICIPANT_ID"

        @JvmField
        val KEY_TRACKING_MODULE_CONFIG = TrackingActivity::class.java.`package`!!.name + ".TRACKING_MODULE_CONFIG"

        @JvmField
        val KEY_TRACKING_MY_RACE_CONFIG = TrackingActivity::class.java.`package`!!.name + ".TRACKING_MYRACE_CONFIG"

        val KEY_COUNTDOWN_CONFIG = TrackingActivity::class.java.`package`!!.name + ".COUNTDOWN_CONFIG"
    }
}

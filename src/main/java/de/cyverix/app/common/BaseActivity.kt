package de.cyverix.app.common

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.navigation.NavigationView
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.MeetingPrefsRepository
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.GlobalConfigGlobal
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.ScreenMenu
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.SplashActivity
import de.cyverix.app.navigation.NavDivider
import de.cyverix.app.navigation.NavItem
import de.cyverix.app.navigation.NavSpacer
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.settings.DebugActivity
import de.cyverix.app.settings.SettingsActivity
import kotlin.math.ceil

/**
 * Base class for activities - houses methods that are required across all activities
 */
abstract class BaseActivity : AppCompatActivity(), NamedScreen {

    /**
     * The subclass's simple name makes log lines show the concrete activity.
     */
    val tag = "APP-PRL-1567-${this.javaClass.simpleName}"

    val favoritesRepository: FavoritesRepository by lazy {
        InjectorUtils.getFavoritesRepository(this)
    }

    val splitResultRepository: SplitResultRepository by lazy {
        InjectorUtils.getSplitResultRepository(this)
    }

    val meetingPrefsRepository: MeetingPrefsRepository by lazy {
        InjectorUtils.getMeetingPrefsRepository(this)
    }

    /**
     * Evaluated once per activity. Both a missing config and pushEnabled null or false give null,
     * and the value stays null even if push is enabled later.
     */
    val notificationsRepository: NotificationsRepository? by lazy {
        globalConfig?.pushEnabled.let {
            if (it == true) {
                InjectorUtils.getNotificationsRepository(this)
            } else {
                Log.v(tag, "BaseActivity: Notification Repository requested, but globalPush is not enabled")
                null
            }
        }
    }

    /**
     * The first access reads globalConfig and can therefore trigger the reload. The result is
     * cached for this instance.
     */
    val missingConfig: Boolean by lazy {
        globalConfig == null
    }

    protected var navLayout: LinearLayoutCompat? = null

    companion object {
        /**
         * Only the POST_NOTIFICATIONS code is handled in this class, and the codes must stay
         * distinct.
         */
        const val PERMISSION_REQUEST_CODE_CAMERA = 10
        const val PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE = 11
        const val PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 12
        const val PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS = 22

        @JvmStatic
        fun onAboutNavClicked(activity: BaseActivity, view: View) = activity.onAboutNavClicked(view)
    }

    /**
     * Returns true if activity context contains data about a meeting. The default implementation is false, but any subclass
     * which provides meeting data should override the method to return true.
     */
    open fun hasMeetingContext(): Boolean {
        return false
    }

    // ====================================================================================================================
    // ACTIVITY LIFE CYCLE CALLBACKS
    // ====================================================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate has to run before the early return, because Android throws when an
        // activity's onCreate never calls through to super.
        super.onCreate(savedInstanceState)
        Log.d(tag, "CREATED -- TASK ID: ${taskId}")

        /**
         * Handling situation when app has been killed by the operating system
         * in background; a config reload has already been started
         */
        if (missingConfig) {
            Log.d(tag, "App might have been killed by OS. Initializing ConfigReload...")
            // The activity is already finishing via initConfigReload, so the back callback is
            // never registered for it.
            return
        }

        // Passing true keeps the callback always enabled, so back never reaches the default
        // handling. An open drawer is closed first, and otherwise the activity finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!closeNavigationDrawerIfOpen()) {
                    if (isTaskRoot) {
                        // if current activity is the running task's root, navigate to its parent
                        // activity rather than terminating the app completely
                        NavUtils.getParentActivityIntent(this@BaseActivity)?.also {
                            // getParentActivityIntent gives null when no parent is declared. In
                            // that case the activity only finishes.
                            startActivity(it)
                        }
                    }

                    finish()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        Log.d(tag, "STARTED -- TASK ID: ${taskId}")

        // Only an explicit true enables tracking. A missing config skips it, and reading
        // globalConfig may start a reload.
        if (globalConfig?.useGA == true) {
            val name = screenName
            mikaApplication.defaultTracker.apply {
                set("&cd", "Screen~$name")
                send(HitBuilders.ScreenViewBuilder().build())
            }

            Log.v(tag, "Google Analytics Logging activity start: $name")
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(tag, "PAUSED -- TASK ID: ${taskId}")
        // Only the resumed activity is registered. It is cleared on pause and again on destroy,
        // each time passing this instance.
        mikaApplication.clearCurrentActivity(this)
    }

    override fun onResume() {
        super.onResume()
        Log.d(tag, "RESUMED -- TASK ID: ${taskId}")
        mikaApplication.setCurrentActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(tag, "DESTROYED -- TASK ID: ${taskId}")
        mikaApplication.clearCurrentActivity(this)
    }


    // ====================================================================================================================
    // PERMISSION CALL BACK HANDLING
    // ====================================================================================================================

    /**
     * Callback for receiving the result of a permission request.
     * For now, we are only interested in POST_NOTIFICATIONS permission request results.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS -> {
                // An attempt is counted for every result, granted or not.
                SharedPrefsManager.addNotificationPermissionAttempt(this)

                val requestCount = SharedPrefsManager.get(
                    this, SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0)
                Log.d(tag, "$requestCount" + "x requested notification permission request yet")

                // An empty result array means the request was interrupted. It is treated like a
                // denial.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showNotificationPermissionMissingDialog()
                }
            }
        }
    }


    // ====================================================================================================================
    // NAVIGATION DRAWER
    // ====================================================================================================================

    // init for navigation drawer
    open fun initNavigationDrawer() {
        // With 0 the spacer is just the dimension's height.
        initNavigationDrawer(0)
    }

    open fun initNavigationDrawer(navBarHeightPx: Int) {
        val navView = findViewById<NavigationView>(R.id.navigation_view)
        val menuColor = globalConfig?.screenMenu?.getColor(ScreenMenu.COLOR_BACKGROUND, Color.LTGRAY) ?: Color.LTGRAY
        navView.setBackgroundColor(menuColor)

        // remove all views from the container, to refresh contents if data changes
        navLayout = findViewById(R.id.navigation_layout)
        // Clearing first lets repeated calls rebuild the drawer without duplicate entries.
        navLayout?.removeAllViews()
        // A negative height adds no spacer. Otherwise the spacer is navBarHeightPx plus the
        // dimension truncated to int: if the dimension is 16 px, 63 gives 79.
        if(navBarHeightPx >= 0) {
            navLayout?.addView(
                NavSpacer(
                    this,
                    (navBarHeightPx + resources.getDimension(R.dimen.navigation_drawer_spacer_height).toInt())
                )
            )
        }
    }

    /**
     * Static entries of the navigation drawer menu that are not part of the changing list of modules.
     */
    fun initNavigationDrawerStaticEntries() {
        // open screen settings
        if(globalConfig != null) {
            // addView returns Unit, so the divider and spacer are added whenever navLayout is
            // non-null.
            navLayout?.addView(
                NavItem.Builder()
                    .context(this)
                    .text(mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_TITLE))
                    .onClickListener(View.OnClickListener {
                        // blocks loading the settings screen twice or more often
                        if (this !is SettingsActivity) {
                            // Inside this SAM lambda, this refers to the activity, because the
                            // lambda has no receiver of its own.
                            startActivity(Intent(this, SettingsActivity::class.java))
                        } else {
                            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
                        }
                    })
                    .iconUrl(globalConfig!!.screenSettings?.getAssetUrl("imgMenuIcon"))
                    .build()
            )?.also {
                navLayout?.addView(NavDivider(this))
                navLayout?.addView(NavSpacer(this))
            }
        }
        // open about screen
        if ("com.example.raceapp" != "com.example.cycleapp") {
            navLayout?.addView(
                NavItem.Builder()
                    .context(this)
                    .text(mikaApplication.getDefaultI18nString(I18N.Key.GLOBAL_ABOUT_TITLE))
                    .onClickListener(ViewClickRouter(0, this))
                    .build()
            )?.also {
                navLayout?.addView(NavDivider(this))
            }
        }
    }

    private fun onAboutNavClicked(view: View) {
                        // handle already open about screen
                        if (this is NewsActivity && this.isAboutScreenMode()) {
                            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
                        } else {
                            // Go to news activity with intent module screenAbout
                            val intent = Intent(this, NewsActivity::class.java)
                            intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "screenAbout")
                            startActivity(intent)
                        }
    }

    /**
     * Convenience method for checking if the navigation drawer is currently opened. Closes an open
     * drawer, animated as given by the parameter. Returns true if an open drawer was closed.
     */
    fun closeNavigationDrawerIfOpen(animate: Boolean = true): Boolean {
        // No drawer layout in the content view yields false, so such screens report that nothing
        // was closed.
        val drawerOpen = navigationDrawer?.let {
            return@let it.isDrawerOpen(GravityCompat.START)
        } ?: false
        return if (drawerOpen) {
            navigationDrawer!!.closeDrawer(GravityCompat.START, animate)
            true
        } else false
    }

    // ====================================================================================================================
    // UTILITY METHODS
    // ====================================================================================================================

    /**
     * Returns the android.R.id.content (Window) View the page is currently set to display, or null if
     * the page is not setting one.
     */
    private val contentView: View?
        get() = findViewById(android.R.id.content)

    /**
     * Returns the DrawerLayout from the current content view, or null if not available.
     */
    private val navigationDrawer: DrawerLayout?
        get() {
            return contentView?.findViewById(R.id.drawer_layout)
        }

    /**
     * Returns the Status Bar Height (aka top notch height) in Pixels.
     */
    fun calcStatusBarHeightPx(): Int {
        // getIdentifier returns 0 when the resource is absent. The fallback is 24 dp rounded up,
        // for example 2.75 × 24 = 66 px.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) {
            resources.getDimensionPixelSize(resId)
        } else {
            ceil(24 * resources.displayMetrics.density).toInt()
        }
    }

    /**
     * Checks for an enabled device notification permission on a runtime depending on the sdk.
     * If the permission is not granted, the result of this user request is handled by the callback.
     *
     * @see androidx.activity.ComponentActivity#onRequestPermissionsResult(int, String[], int[])
     */
    fun checkAndRequestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, only whether
        // the app's notifications are enabled can be checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // for API 33+
            val permission = Manifest.permission.POST_NOTIFICATIONS
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // if we've got a denied permission and requested it 2 times yet, show a dialog
                // informing the user about the action to be done for enabling
                val number = SharedPrefsManager.get(this, SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS, 0)
                // A null or missing count never shows the dialog. From two attempts onward Android
                // stops showing the system prompt after repeated denials, so the settings dialog
                // is shown instead.
                if (number?.let { it > 1 } == true) showNotificationPermissionMissingDialog()
                else {
                    // The result arrives in onRequestPermissionsResult under
                    // PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS.
                    requestPermissions(arrayOf(permission), PERMISSION_REQUEST_CODE_POST_NOTIFICATIONS)
                }
            }
        } else if (!AppUtils.areAppNotificationsEnabled(
                this, "de.cyverix.goteborgsvarvet.push")) {
            // in all other cases just show the dialog
            showNotificationPermissionMissingDialog()
        }
    }

    /**
     * Shows a dialog telling the user that the notification permission is missing for the app,
     * offering to open the app settings.
     */
    fun showNotificationPermissionMissingDialog() {
        AlertDialog
            .Builder(this)
            .setTitle(
                mikaApplication.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE))
            .setMessage(
                mikaApplication.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT))
            .setNeutralButton(
                mikaApplication.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS),
                DialogInterface.OnClickListener { _, _ ->
                    // Open app settings
                    openAppSettings()
                })
            .setPositiveButton(
                mikaApplication.getI18nString(
                    I18N.Key.SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE), null)
            .show().apply {
                // getButton works only after show(), which is why the colors are set afterwards.
                // The colors are fixed to black regardless of theme.
                this.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                this.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK)
            }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up is routed through the back dispatcher, so it gets the same drawer, parent and finish
        // handling as back.
        this.onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Opens the settings of the system
     * to enable notifications or other permissions.
     */
    fun openAppSettings() {
        startActivity(Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
    }

    /**
     * Callback for the debug menu. Mostly debug related activities are handled here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // enable debug menu
        if (SharedPrefsManager.get(this, SharedPrefsManager.Key.DEBUG_ENABLED, false) == true) {
            // use different menu for memory statistics
            if (this::class.java == DebugActivity::class.java) menuInflater.inflate(
                R.menu.mem_stat_menu, menu) else menuInflater.inflate(R.menu.debug_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Go to logs activity (debug menu)
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.menu_debug -> {
                startActivity(Intent(this, DebugActivity::class.java))
                true
            }
            R.id.menu_mem_stat -> {
                AppUtils.logMemoryStatistics()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    val mikaApplication: MikaApplication
        get() = application as MikaApplication

    /**
     * Returns the global part of the app config; starts a config reload if no config is loaded.
     */
    val globalConfig: GlobalConfigGlobal?
        get() {
            // Reading this property has a side effect: each access while no config is loaded
            // starts SplashActivity and finishes this activity.
            if (mikaApplication.globalConfig == null) {
                initConfigReload()
            }
            return mikaApplication.globalConfig?.global
        }

    /**
     * Reloads the configuration from ground up through the intermediate activity SplashActivity
     * and finishes the current activity.
     */
    fun initConfigReload() {
        // This replaces the activity's own intent, so the extra and the flag below apply to the
        // SplashActivity intent. SINGLE_TOP reuses a SplashActivity already on top instead of
        // stacking another one.
        setIntent(Intent(this, SplashActivity::class.java))
        intent.putExtra("requestDB", true)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    fun hasTopNotch(): Boolean {
        // Any status bar taller than 24 dp counts as a notch. At density 3, 96 px exceeds 72 px
        // and gives true.
        return calcStatusBarHeightPx() > AppUtils.convertDpToPixel(24)
    }

    fun setAppBarColors(color: Int, isDark: Boolean) {
        val window = this.window
        // Without this flag, the status and navigation bar colors set below have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        window.navigationBarColor = globalConfig?.getColor(19, Color.BLACK) ?: Color.BLACK

        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // A "light" appearance draws dark icons, so a dark bar color gets light icons.
        insetsController.isAppearanceLightStatusBars = !isDark
        // A missing lightStatusBar setting counts as true, which gives light navigation bar icons.
        insetsController.isAppearanceLightNavigationBars = !(globalConfig?.lightStatusBar ?: true)
    }
}

/*
 * Base activity for screens inside one selected meeting, resolving the meeting id, configuration
 * and localized strings through the shared application object. It builds the meeting part of the
 * navigation drawer from the meeting configuration, with one entry per menu module, and opens the
 * matching screen for each. It also handles leaving a meeting, removing it from the user's list,
 * adding or removing favorites with optional push subscription, and keeping the module name across
 * recreation. Static companion functions forward to private handlers, so code outside the class
 * can call them with the activity passed explicitly.
 */
package de.cyverix.app.common

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import de.cyverix.app.R
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.favorites.FavoritesActivity
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.meetings.MeetingListActivity
import de.cyverix.app.navigation.NavDivider
import de.cyverix.app.navigation.NavItem
import de.cyverix.app.navigation.NavSpacer
import de.cyverix.app.navigation.NavTitle
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.TrackingGpsService
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.webview.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base activity that lets gives access to all relevant resources for a specific meeting
 */
abstract class MeetingBaseActivity : BaseActivity() {

    /**
     * Static entry points that take the activity as an argument and forward to its private handler
     * of the same name. The trailing view and dialog arguments are ignored, except the view passed
     * on by onRemoveFromMyMeetingsClick.
     */
    companion object {
        @JvmStatic
        fun onSocialClick(module: MeetingModule, activity: MeetingBaseActivity, view: View) = activity.onSocialClick(module)

        @JvmStatic
        fun onFavoritePushDeclined(activity: MeetingBaseActivity, dialog: DialogInterface, which: Int) = activity.onFavoritePushDeclined(dialog, which)

        @JvmStatic
        fun onNewsClick(activity: MeetingBaseActivity, moduleName: String, view: View) = activity.onNewsClick(moduleName)

        @JvmStatic
        fun onWebViewClick(activity: MeetingBaseActivity, moduleName: String, view: View) = activity.onWebViewClick(moduleName)

        @JvmStatic
        fun onFavoritesClick(activity: MeetingBaseActivity, moduleName: String, view: View) = activity.onFavoritesClick(moduleName)

        @JvmStatic
        fun onLoginOrTrackingClick(activity: MeetingBaseActivity, moduleName: String, view: View) = activity.onLoginOrTrackingClick(moduleName)

        @JvmStatic
        fun onRemoveFromMyMeetingsClick(activity: MeetingBaseActivity, view: View) = activity.onRemoveFromMyMeetingsClick(view)

        @JvmStatic
        fun onLeaderboardClick(activity: MeetingBaseActivity, moduleName: String, view: View) = activity.onLeaderboardClick(moduleName)

        @JvmStatic
        fun onSelfieClick(activity: MeetingBaseActivity, moduleName: String, view: View) = activity.onSelfieClick(moduleName)
    }

    /**
     * Name of the module this screen shows. It is read from the launching intent and restored from
     * saved state, and stays null when neither holds it.
     */
    var moduleName: String? = null

    /**
     * Returns empty extras, so ViewModels made by the default factory get no extra entries from
     * this activity.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(intent.extras != null)  {
            // Overwrites any earlier value only when extras exist; a missing key yields null here.
            moduleName = intent.extras!!.getString(AppConstants.INTENT_KEY_MODULE_NAME)
        }
        Log.d(tag, "meetingId = $meetingId, moduleName = $moduleName")
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A saved blank or missing name leaves the intent value from onCreate in place rather than
        // clearing it.
        savedInstanceState.getString(AppConstants.INTENT_KEY_MODULE_NAME)?.let {
            if(!it.isBlank()) moduleName = it
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        moduleName?.let {
            if (!it.isBlank()) {
                // Only non-blank names are saved, matching the blank check on restore.
                outState.putString(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
            }
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Asks for a config reload when no global config is loaded, but still returns the
     * application's current meeting id in the same call.
     */
    open val meetingId: String?
        get() {
            if(mikaApplication.globalConfig == null) {
                initConfigReload()
            }
            return mikaApplication.meetingId
        }

    /**
     * Same reload check as meetingId, returning the application's current meeting configuration,
     * which may be null.
     */
    open val meetingConfig: MeetingConfig?
        get() {
            if(mikaApplication.globalConfig == null) {
                initConfigReload()
            }
            return mikaApplication.meetingConfig
        }

    /**
     * Uses the meeting's own strings when a meeting id is set, otherwise the default strings; the
     * String overloads fall back to the empty string or to defaultStr.
     */
    fun getI18nString(key: I18N.Key) = if(hasMeetingContext()) mikaApplication.getI18nString(key) else mikaApplication.getDefaultI18nString(key)
    fun getI18nString(key: String?) = getI18nString(key, "")
    fun getI18nString(key: String?, defaultStr: String) = if(hasMeetingContext()) mikaApplication.getI18nString(key, defaultStr) else mikaApplication.getDefaultI18nString(key, defaultStr)

    /**
     * Same test as hasMeetingContext(), kept as a property for use inside this class.
     */
    private val hasMeetingContext get() = !meetingId.isNullOrBlank()

    override fun hasMeetingContext() = !meetingId.isNullOrBlank()

    override fun initNavigationDrawer() {
        // A bar height of 0 is passed when none is given.
        this.initNavigationDrawer(0)
    }

    override fun initNavigationDrawer(navBarHeightPx: Int) {

        // With no config nothing is added, not even the base class entries or the static entries.
        if(missingConfig) return

        //additional entries
        super.initNavigationDrawer(navBarHeightPx)

        // change meeting entry
        if(hasMeetingContext){

            // The title, "my events" and "remove" entries only make sense when the user can switch
            // between meetings.
            if(mikaApplication.hasMultipleMeetings){

                // meeting title
                globalConfig!!.screenMenu?.let {
                    if(!it.title.isNullOrBlank()){
                        // The value "_meetingname" is a placeholder replaced by the current
                        // meeting's title; any other non-blank value is shown as written.
                        if("_meetingname" == globalConfig!!.screenMenu!!.title) {
                            navLayout!!.addView(NavTitle.Builder()
                                .context(this)
                                .text(mikaApplication.getMeetingTitle(meetingId!!))
                                .build())
                        } else {
                            navLayout?.addView(NavTitle.Builder()
                                .context(this)
                                .text(globalConfig!!.screenMenu!!.title)
                                .build())
                        }
                    }
                }

                // my events entry
                navLayout?.addView(NavItem.Builder()
                                       .context(this)
                                       .text(getI18nString(I18N.Key.GLOBAL_HEADLINE_MYEVENTS))
                                       .onClickListener(::onLeaveMeetingClick)
                                       .iconUrl(globalConfig?.screenMenu?.getAssetUrl("imgMenuIconEarth"))
                                       .build())

                // remove events entry
                navLayout?.addView(NavItem.Builder().context(this).text(getI18nString(I18N.Key.GENERAL_REMOVE_MYEVENTS))
                                       .onClickListener(ScreenClickRouter(0, this))
                                       .iconUrl(globalConfig?.screenMenu?.getAssetUrl("imgMenuIconTrash"))
                                       .build())

                // divider
                navLayout?.addView(NavDivider(this))
                navLayout?.addView(NavSpacer(this))

            }

            // Home entry, followed by a divider and spacer that separate it from the module
            // entries.
            navLayout?.addView(NavItem.Builder().context(this).text(getI18nString(I18N.Key.HEADER_TITLE))
                                   .onClickListener(this::onHomeClick)
                                   .iconUrl(meetingConfig?.global?.screenHome?.getAssetUrl("imgMenuIcon"))
                                   .build())
            navLayout?.addView(NavDivider(this))
            navLayout?.addView(NavSpacer(this))


            // dynamically add modules from meeting config
            meetingConfig?.global?.modulesAvailable?.let {
                // Entries follow the order of modulesAvailable, and only modules flagged inMenu
                // are added.
                it.forEach{ moduleName ->
                    val module: MeetingModule = meetingConfig!!.getModuleByName(moduleName)
                    if (module.inMenu) {
                        // Only tracking modules get a label icon. With a login id, an active GPS
                        // service picks imgMenuLabelGPSActive, otherwise imgMenuLabelLoggedIn;
                        // with no login id it is imgMenuLabelDefault. Any other type gets null.
                        val iconUrlPath: String? = if("tracking" == module.type) {
                            if (!mikaApplication.meetingPrefs?.loginId.isNullOrBlank()) {
                                if(TrackingGpsService.isTrackingActive()) {
                                    AppUtils.getImageUrl(module.getAssetUrl("imgMenuLabelGPSActive"))
                                } else {
                                    AppUtils.getImageUrl(module.getAssetUrl("imgMenuLabelLoggedIn"))
                                }
                            } else AppUtils.getImageUrl(module.getAssetUrl("imgMenuLabelDefault")) } else null
                        // Non-tracking modules give null here, so their entries show no icon after
                        // the text.
                        val iconUrlExists = (iconUrlPath != null) && iconUrlPath.isNotBlank()

                        navLayout?.addView(NavItem.Builder().context(this)
                                               .text(getI18nString(module.captionTile, "*** $moduleName"))
                                               .onClickListener(createNavigationOnClickListener(module, moduleName))
                                               .iconUrl(iconUrlPath)
                                               .showAfterText(iconUrlExists)
                                               .build())
                    }
                }
            }
            navLayout?.addView(NavDivider(this))
            navLayout?.addView(NavSpacer(this))

        }

        // additional
        initNavigationDrawerStaticEntries()
    }

    /**
     * Picks a listener class by module type, passing the module name and, for social modules, the
     * module itself. Types map, text and image throw, and unknown types are logged and get no
     * listener.
     */
    private fun createNavigationOnClickListener(module: MeetingModule, moduleName: String) : View.OnClickListener? {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()

        return when (module.type) {
            "favorites" -> PairClickListener(0, this, moduleName)
            "leaderboard" -> FavoriteClickRouter(0, this, moduleName)
            "social" -> ModuleClickRouter(0, module, this)
            "news" -> MeetingActivityClickListener(this, moduleName, 0)
            "webview" -> MeetingActivityClickListener(this, moduleName, 1)
            "tracking" -> MultiArgClickListener(0, this, moduleName)
            "photosharing" -> MeetingRelayClickListener(this, moduleName, 0)
            "map",
            "text",
            "image"-> throw UnsupportedOperationException("Unsupported Menu Module type: ${module.type}")
            else -> {
                Log.w(tag, "Could not deserialize module with type: ${module.type}")
                return null
            }
        }
    }

    private fun onHomeClick(view: View) {
        // The check is on the exact class, so a subclass of HomeActivity still starts a new
        // HomeActivity.
        if(javaClass != HomeActivity::class.java){
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            drawerLayout.closeDrawers()
        }
    }

    private fun onLeaveMeetingClick(view: View) = leaveMeeting()

    private fun onRemoveFromMyMeetingsClick(view: View) = removeFromMyMeetings()


    private fun onSocialClick(module: MeetingModule) {
        // When linkStr is blank the module must be a SocialModule or the cast throws; otherwise
        // linkStr is an i18n key resolved to the URL.
        val url = if(module.linkStr.isNullOrBlank()) (module as SocialModule).link else getI18nString(module.linkStr)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun leaveMeeting() {
        // Clears the selected meeting first, so the list screen starts with no meeting context.
        mikaApplication.resetMeetingId()
        val intent = Intent(this, MeetingListActivity::class.java)
        // CLEAR_TASK needs NEW_TASK to take effect; together they drop every screen of the old
        // meeting from the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    private fun removeFromMyMeetings() {

        // Skipped while finishing so no dialog is shown over an activity that is going away.
        if(isFinishing) {
            Log.w(tag, "did not remove from MyMeetings because current activity is in finishing process")
            return
        }

        val coroutineScope = CoroutineScope(Dispatchers.Default)
        coroutineScope.launch {

            // The repository counts run off the main thread on Dispatchers.Default.
            val loginId = mikaApplication.meetingPrefs?.loginId
            // check if only used for favorites
            if ( !loginId.isNullOrBlank() ||  favoritesRepository.countForMeetingId(meetingId!!) > 0
              || (notificationsRepository?.count(meetingId!!) ?: 0) > 0 ){

                // Dialogs must be built on the main thread, so this switches to the activity's
                // lifecycle scope.
                lifecycleScope.launch {
                    val alertDialog = AlertDialog.Builder(this@MeetingBaseActivity)
                    alertDialog.setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_REMOVE_MYEVENTS))
                    alertDialog.setMessage(getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_REMOVE_MYEVENTS))
                    alertDialog.setPositiveButton(getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_REMOVE_MYEVENTS)
                    ) { _, _ ->
                        notificationsRepository?.unsubscribeAll(meetingId)
                        // Confirming unsubscribes notifications, deletes favorites, overlay
                        // categories and meeting prefs, and only then leaves the meeting.
                        favoritesRepository.deleteAll(meetingId)
                        InjectorUtils.getOverlayCategoryRepository(this@MeetingBaseActivity).delete(meetingId)

                        meetingPrefsRepository.delete(meetingId!!)

                        leaveMeeting()
                    }
                    // The neutral button with a null listener just dismisses the dialog and keeps
                    // everything.
                    alertDialog.setNeutralButton(
                        getI18nString(I18N.Key.GENERAL_MESSAGE_ABORT_REMOVE_MYEVENTS), null)
                    val dialog = alertDialog.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                }

            } else {
                InjectorUtils.getOverlayCategoryRepository(this@MeetingBaseActivity).delete(meetingId)
                meetingPrefsRepository.delete(meetingId!!)
                leaveMeeting()
            }

        }

    }

    /**
     * add a favorite
     */
    fun addFavorite(favorite: FavoriteData){
        if(isFinishing) {
            Log.w(tag, "favorite not added because current activity is in finishing process")
            return
        }

        // Favorites from another meeting are rejected, e.g. a favorite for meeting "B" while "A"
        // is active is only logged.
        if(favorite.meetingId != meetingId) {
            Log.w(tag, "favorite not added (favorite meetingId = ${favorite.meetingId} / active meetingId = ${meetingId})")
            return
        }

        Log.i(tag, "storing favorite ${favorite.displayNameShort} (${favorite.participantId})")
        favoritesRepository.storeFavorite(favorite)

        // Called after storing, with the new participant's id.
        mikaApplication.requestSplitCalls(favorite.participantId)

        // With push enabled for the meeting, a stored true subscribes this favorite at once, a
        // null preference (never asked) shows the dialog, and false does nothing.
        if (meetingConfig?.global?.favoritePushEnabled == true) {
            if (mikaApplication.meetingPrefs?.favoritesPush == true) {
                notificationsRepository?.subscribeFavorite(meetingId!!, favorite.participantId)
            } else if (mikaApplication.meetingPrefs?.favoritesPush == null) {
                showFavoritePushDialog()
            }
        }
    }

    /**
     * remove a favorite
     */
    fun removeFavorite(participantId: String){
        favoritesRepository.removeFavorite(meetingId!!, participantId)

        mikaApplication.stopSplitCalls(participantId)

        // Unsubscribes only when the push preference is true, mirroring the subscribe rule in
        // addFavorite.
        if(mikaApplication.meetingPrefs?.favoritesPush == true){
            notificationsRepository?.unsubscribeFavorite(meetingId!!, participantId)
        }
    }


    /**
     * store audio experience flag
     */
    fun setAudioExperience(audioExperience: Boolean){
        meetingPrefsRepository.setAudioExperience(meetingId!!, audioExperience)
    }

    /**
     * With subscribeLogin true, confirming also subscribes the meeting's login notifications.
     */
    fun showFavoritePushDialog(subscribeLogin: Boolean = false){
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES))
        alertDialog.setMessage(getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_USE_PUSH_FAVORITES))
        alertDialog.setPositiveButton(
            getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_USE_PUSH_FAVORITES)
        ) { _, _ ->
            initFavoritePush()
            if(subscribeLogin) notificationsRepository?.subscribeLogin(meetingId!!)
        }
        alertDialog.setNegativeButton(
            getI18nString(I18N.Key.GENERAL_MESSAGE_ABORT_USE_PUSH_FAVORITES)
        , DialogClickRouter(this, 0))
        // Not cancelable, so the dialog can only close through one of its two buttons.
        alertDialog.setCancelable(false)
        val dialog = alertDialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }


    private fun onFavoritePushDeclined(dialog: DialogInterface, which: Int) {
        // Storing false makes favoritesPush non-null, so addFavorite stops asking and subscribes
        // nothing.
        meetingPrefsRepository.setFavoritesPush(meetingId!!, false)
    }

    private fun initFavoritePush() {
        // Asks for notification permission before subscribing all stored favorites of the meeting.
        checkAndRequestNotificationPermission()
        notificationsRepository?.subscribeAllFavorites(meetingId!!)
        // Storing true makes later addFavorite calls subscribe each new favorite directly, without
        // the dialog.
        meetingPrefsRepository.setFavoritesPush(meetingId!!, true)
    }

    // only for pause and resume (not during finishing etc.)
    override fun onResume() {
        super.onResume()
        // Called with no argument, unlike the per-participant call in addFavorite, and balanced by
        // stopSplitCalls in onPause.
        mikaApplication.requestSplitCalls()
    }
    override fun onPause() {
        super.onPause()
        mikaApplication.stopSplitCalls()
    }

    fun newsModuleImmediatelyToDetails(module: NewsModule): Boolean {
        if (!module.newsCategories.isNullOrEmpty()) {
            module.newsCategories.size
        }
        return false
    }

    /*----- Navigation Drawer List Item OnClickListeners [BEGIN] -----*/

    private fun onWebViewClick(moduleName: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        // Each handler passes the module name under the same key that onCreate reads.
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
        startActivity(intent)
    }

    private fun onNewsClick(moduleName: String) {
        val intent = Intent(this, NewsActivity::class.java)
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
        startActivity(intent)
    }

    private fun onLoginOrTrackingClick(moduleName: String) {
        // Without a login id the user is sent to login first; with one, the tutorial opens if
        // showTutorial is true, otherwise tracking, and the login id is passed on as the
        // participant id.
        if(mikaApplication.meetingPrefs?.loginId.isNullOrBlank()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
            startActivity(intent)
        } else {
            val intent = Intent(this,
                if (mikaApplication.meetingPrefs?.showTutorial == true) TutorialActivity::class.java
                else TrackingActivity::class.java)
            intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, mikaApplication.meetingPrefs?.loginId)
            startActivity(intent)
        }
    }

    private fun onSelfieClick(moduleName: String) {
        val intent = Intent(this, SelfieActivity::class.java)
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
        startActivity(intent)
    }

    private fun onFavoritesClick(moduleName: String) {
        val intent = Intent(this, FavoritesActivity::class.java)
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
        startActivity(intent)
    }

    private fun onLeaderboardClick(moduleName: String) {
        val intent = Intent(this, LeaderboardActivity::class.java)
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
        startActivity(intent)
    }

    /*----- Navigation Drawer List Item OnClickListeners [END] -----*/

}

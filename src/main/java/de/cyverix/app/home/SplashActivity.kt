/*
 * Prepares the app on launch and then opens the right screen. It first moves settings left in the
 * Realm store into shared preferences and the meeting prefs repository, then checks Google Play
 * services and chains WorkManager jobs: global config, then meeting list, then the default meeting
 * config and, with several meetings, the selected meeting's config. Every work observer is
 * registered through observeInit, which records the LiveData in initWork so a retry can drop it,
 * and filters repeated finished states through finishedWork and tryFailed. Any failure shows a
 * retry dialog, and dismissing it runs startAppInit again. Once a meeting id is chosen,
 * showSingleMeetingActivity waits for the application's isMeetingInitialized flag and routes by
 * the launch intent's action.
 */
package de.cyverix.app.home

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants.AppEnvironmentEnum
import de.cyverix.app.common.DialogClickRouter
import de.cyverix.app.common.AppConstants.INTENT_ACTION_SHOW_ATHLETE_DETAILS
import de.cyverix.app.common.AppConstants.INTENT_ACTION_SHOW_NEWS
import de.cyverix.app.common.AppConstants.INTENT_KEY_LOGIN_ID
import de.cyverix.app.common.AppConstants.INTENT_KEY_LOGIN_LASTNAME
import de.cyverix.app.common.AppConstants.INTENT_KEY_MEETING_ID
import de.cyverix.app.common.AppConstants.INTENT_KEY_MODULE_NAME
import de.cyverix.app.common.AppConstants.INTENT_KEY_NEWS_MODULE
import de.cyverix.app.common.AppConstants.INTENT_KEY_PARTICIPANT_ID
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.SharedPrefsManager.Key
import de.cyverix.app.common.data.MeetingPrefData
import de.cyverix.app.common.task.AppInitWorker
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.meetings.MeetingListActivity
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.realm.SchemaMigration
import de.cyverix.app.realm.SchemaModule
import de.cyverix.app.realm.dom.AppMeeting
import de.cyverix.app.realm.dom.AppSettings
import de.cyverix.app.realm.dom.Login
import de.cyverix.app.realm.dom.PushNotificationConfig
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.tracking.TrackingActivity
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Entry activity that runs before any meeting screen and finishes itself once it has started the
 * next screen or given up; the lint check for custom splash screens is suppressed.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity: AppCompatActivity() {

    /**
     * Log tag for this activity; importSettingsFromRealm shadows it with a "#REALM" suffix.
     */
    private val tag = "APP-PRL-1567-SplashActivity"

    /**
     * Set first thing in onCreate, before any other method reads it; the cast throws
     * ClassCastException if the application class is not MikaApplication.
     */
    private lateinit var mikaApplication: MikaApplication

    /**
     * Read from the launch intent on first access, which happens in onCreate; it is null when the
     * extra is absent.
     */
    private val targetMeetingId by lazy { intent.getStringExtra(INTENT_KEY_MEETING_ID) }

    // The work that this start observes; a new start (retry) first drops the observers of the one before
    private val initWork = mutableListOf<LiveData<List<WorkInfo>>>()
    // Finished work already acted on: a new observer may first be handed the work of the try before
    private val finishedWork = mutableSetOf<UUID>()
    // One failure per try: a getter may fetch the global config again within it
    private var tryFailed = false

    /**
     * Wraps an observer so that each finished WorkInfo is handed on at most once in the activity's
     * lifetime and at most one FAILED state per try, while ENQUEUED and RUNNING states and empty
     * lists always pass. The observer is bound to this activity's lifecycle, so it also stops when
     * the activity is destroyed.
     */
    private fun LiveData<List<WorkInfo>>.observeInit(observer: Observer<in List<WorkInfo>>) {
        initWork += this
        observe(this@SplashActivity) { work ->
            val info = work.firstOrNull()
            // Example: work with id X finishes as SUCCEEDED, so X goes into finishedWork; after a
            // retry a new observer is handed that same finished info again, add returns false and
            // the update is dropped. finishedWork is never cleared, so this holds across all
            // tries.
            if (info != null && info.state.isFinished && !finishedWork.add(info.id)) return@observe
            if (info?.state == WorkInfo.State.FAILED) {
                // A second FAILED in the same try is dropped, so one try opens at most one error
                // dialog; startAppInit resets the flag for the next try.
                if (tryFailed) return@observe
                tryFailed = true
            }
            observer.onChanged(work)
        }
    }

    /**
     * Has two paths: if a config for the meeting named in the intent is already cached, it goes
     * straight to that meeting; otherwise it imports Realm settings and starts init once Play
     * services are confirmed.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        mikaApplication = application as MikaApplication

        Log.d(tag, "CREATED -- TASK ID: $taskId")

        // Both checks are needed: a meeting id alone is not enough, its config must already be
        // loaded. The !! below cannot throw because isNullOrBlank has ruled out null.
        if (!targetMeetingId.isNullOrBlank() && mikaApplication.getAllMeetingConfigs().containsKey(targetMeetingId)) {
            // Save time by skipping startup if we can already find a config for the given meeting id
            Log.d(tag, "found meetingId: $targetMeetingId - skipping config reload")
            showSingleMeetingActivity(targetMeetingId!!)
            // Returning here skips the Realm import, the Play services check and all work
            // requests.
            return
        }

        // Import any configuration settings from Realm db
        importSettingsFromRealm()

        // Google Play Services check
        val task = GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)

        // Init starts only when Play services are available, which may be after the user has acted
        // on the system prompt.
        task.addOnSuccessListener {
            startAppInit()
        }

        // On failure no work is started; the user sees a message and the splash closes.
        task.addOnFailureListener { e: Exception ->

            Log.e(
                tag,
                "Google PlayServices are not available: ${e.message}",
                e
            )

            // A toast stays on screen after its activity finishes, so the message remains visible
            // after the finish() call below.
            val toast = Toast.makeText(
                this,
                getString(R.string.missing_google_play_services),
                Toast.LENGTH_LONG
            )

            toast.setGravity(Gravity.CENTER, 0, 0)

            toast.show()

            finish()

        }

    }

    /**
     * Logs the task id like onCreate does, so the logs show where each instance starts and ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(tag, "DESTROYED -- TASK ID: $taskId")
    }

    /**
     * Returns the meeting id carried by the launching intent. For ACTION_VIEW it is the first URI
     * path segment. For the news and athlete push actions it is the meeting id extra. Any other
     * action gives null.
     */
    private fun getDeepLinkMeetingId(): String? {

        // Read once for both the log line and the branch below.
        val intentAction = intent.action
        val intentExtras = intent.extras
        val intentPath = intent.data

        Log.d(tag, "intent.action: $intentAction / " +
                "intent.actionExtras: $intentExtras")

        return when {
            // The meeting id is the first path segment, for example path /abc/myrace/login gives
            // "abc"; a URI without path segments gives null.
            intentAction == Intent.ACTION_VIEW && intentPath != null -> {
                // Try to parse the short meeting link (App Link)
                intentPath.pathSegments.firstOrNull()
            }
            intentAction == INTENT_ACTION_SHOW_NEWS
                || intentAction == INTENT_ACTION_SHOW_ATHLETE_DETAILS -> {
                // Push notification payload
                intent.getStringExtra(INTENT_KEY_MEETING_ID)
            }
            else -> {
                null
            }
        }

    }

    /**
     * Uses the deep-link id, or the SELECTED_MEETING preference when that id is null or blank, and
     * returns it only if the loaded meeting list contains it. A null meeting list or an unknown id
     * gives null, and the caller then shows the meeting list.
     */
    private fun getSelectedMeetingId(deepLinkMeetingId: String?): String? {

        var meetingId: String? = deepLinkMeetingId

        if (meetingId == null || meetingId.isBlank()) {
            Log.d(tag, "Skipping deepLinkMeetingId...")
            meetingId = SharedPrefsManager.get(this, Key.SELECTED_MEETING, null)
        }

        val meetingIds = mikaApplication.meetingList?.meetings

        // Comparing with true turns a null meeting list into false.
        return if (meetingIds?.any { it.idMeeting == meetingId } == true) {
            Log.d(tag, "Found meetingId = $meetingId")
            meetingId
        } else {
            Log.e(tag, "MeetingId not found in meetingList!")
            null
        }

    }

    /**
     * Configures the default Realm, copies each AppSettings row into shared preferences and each
     * complete Login into the meeting prefs repository, then deletes the AppSettings and Login
     * rows so the next start finds nothing to import. It runs on the main thread before the Play
     * services check.
     */
    private fun importSettingsFromRealm() {

        val tag = "$tag#REALM"

        // Import/persist any configuration settings on SharedPreferences & MeetingPrefsRepository
        // then clears the Realm store

        Realm.init(mikaApplication)

        // Realm.init above has to run before this configuration is built and used.
        val builder = RealmConfiguration.Builder()
        // Name of the realm file
        builder.name("version-55.realm")
        // You have to increment the version if you make a change to any data model class
        builder.schemaVersion(SchemaMigration.SCHEMA_VERSION)
        // Your migration, which you must provide in order to get past version checking
        builder.migration(SchemaMigration())
        // Module with the realm models
        val model = SchemaModule()

        builder.modules(model)

        val config = builder.build()

        // The default configuration is set before getDefaultInstance so that the instance opens
        // this file with the given schema version and migration.
        Realm.setDefaultConfiguration(config)

        val realm = Realm.getDefaultInstance()

        Log.d(tag, "Searching app settings in REALM..")

        // All rows write the same preference keys, so with several AppSettings rows the last one
        // wins.
        realm.where(AppSettings::class.java).findAll().forEach { settings ->

            Log.d(tag, "environment found: ${settings.environment?.environmentName}")

            // STAGE is stored as the environment; TEST deletes data instead; any other value
            // leaves the stored environment as it is.
            if (settings.environment?.environmentName == AppEnvironmentEnum.STAGE.toString()) {
                SharedPrefsManager.setAppEnvironment(this, AppEnvironmentEnum.STAGE)
            } else if (settings.environment?.environmentName == AppEnvironmentEnum.TEST.toString()) {
                Log.e(tag, "Cannot provide TEST env - deleting REALM notification data..")
                try {
                    // The transaction runs synchronously, so once it succeeds the Login loop below
                    // finds no rows and no login is imported for a TEST environment.
                    realm.executeTransaction {
                        realm.where(PushNotificationConfig::class.java).findAll().deleteAllFromRealm()
                        realm.where(AppMeeting::class.java).findAll().deleteAllFromRealm()
                        realm.where(Login::class.java).findAll().deleteAllFromRealm()
                    }
                }
                catch (e: Exception) {
                    // A failed delete is only logged; the import goes on.
                    Log.e(tag, "Could not delete REALM data. $e")
                }
            }

            // getSelectedMeetingId later reads this key as the fallback when no deep-link id is
            // given.
            SharedPrefsManager.set(this, Key.SELECTED_MEETING, settings.selectedMeetingId)
            SharedPrefsManager.set(this, Key.DEBUG_ENABLED, settings.debugEnabled)
            SharedPrefsManager.set(this, Key.ENDPOINT_ARN, settings.endpointArn)
            SharedPrefsManager.set(this, Key.METRIC_UNITS, settings.metricUnits)

        }

        // Fetched on the main thread and then used inside the IO coroutines below.
        val meetingPrefsRepository = InjectorUtils.getMeetingPrefsRepository(this)

        realm.where(Login::class.java).findAll().forEach { login ->

            Log.d(tag, "Login found in REALM (meeting ${login.meetingId}): ${login.participantId}")

            // A login missing either id is not imported, but it is still deleted with all other
            // Login rows below.
            if (!login.meetingId.isNullOrBlank() && !login.participantId.isNullOrBlank()) {

                // The coroutine captures only these plain values, never the login object.
                val meetingId = login.meetingId!!
                val participantId = login.participantId!!
                val disableTutorial = login.tutorialDisabled

                // Store the login values (the realm object must not be used off this thread)
                CoroutineScope(Dispatchers.IO).launch {
                    // A meeting without prefs gets a new record whose tutorial flag is the inverse
                    // of tutorialDisabled, so tutorialDisabled = true stores false. An existing
                    // record gets only the login and, when asked, a disabled tutorial; a tutorial
                    // is never switched back on here.
                    if (meetingPrefsRepository.getPrefsByMeetingId(meetingId) == null) {
                        meetingPrefsRepository.store(MeetingPrefData(
                            meetingId,
                            !disableTutorial,
                            null,
                            participantId
                        ))
                    } else {
                        meetingPrefsRepository.setLogin(meetingId, participantId)
                        if (disableTutorial) {
                            meetingPrefsRepository.disableTutorial(meetingId)
                        }
                    }
                }

            }

        }

        // The coroutines run on their own, so repository writes may still be in progress while the
        // rows are deleted and while init starts; no order is set between them.
        Log.d(tag, "Settings import complete. Deleting REALM settings..")

        // Only AppSettings and Login rows are removed; meetings and notification configs stay
        // unless the TEST branch above removed them.
        try {
            realm.executeTransaction {
                realm.where(AppSettings::class.java).findAll().deleteAllFromRealm()
                realm.where(Login::class.java).findAll().deleteAllFromRealm()
            }
        }
        catch (e: Exception) {
            Log.e(tag, "Could not delete REALM data. $e")
        }

        // Closes the instance opened above on this thread.
        realm.close()

    }

    /**
     * Called only from the global config success branch; it reads the config with !!, so a null
     * config at that point would throw.
     */
    private fun initNotificationsRepository() {

        if (mikaApplication.globalConfig!!.global.pushEnabled) {
            AWSUtils.init(this)
        }

    }

    /**
     * Starts the first try and every retry. It drops the observers of the previous try, resets the
     * failure flag, prunes finished work and starts the global config and meeting list workers,
     * but observes only the global config here; the meeting list is observed once the global
     * config has succeeded.
     */
    private fun startAppInit() {

        val workManager = WorkManager.getInstance(this)
        // Without this step each retry would add one more observer to the same LiveData, and every
        // handler would run once per past try.
        initWork.forEach { it.removeObservers(this) }
        initWork.clear()
        tryFailed = false

        // Remove finished work of earlier runs
        workManager.pruneWork()

        //
        // GLOBAL CONFIG REQUEST
        //
        mikaApplication.startGlobalConfigWorker()

        //
        // MEETING LIST REQUEST
        //
        mikaApplication.startMeetingListWorker()

        //
        // GLOBAL CONFIG :: ONSUCCESS
        //

        workManager.getWorkInfosForUniqueWorkLiveData("globalConfigRequest").observeInit(SplashObserver(this, workManager, 1))
    }

    /**
     * Acts only on the first WorkInfo's terminal state; ENQUEUED and RUNNING updates fall through
     * with no effect.
     */
    private fun onGlobalConfigWorkInfo(workManager: WorkManager, workInfo: List<WorkInfo>) {
        // Work pruned on an earlier start gives an empty list until it is enqueued again
        if (workInfo.isEmpty()) return

            // On success it enqueues app init, starts the default meeting config, sets up billing
            // and notifications, and only then observes the meeting list; the meeting list worker
            // was started earlier, so a result it already has is handed to the new observer.
            if (workInfo[0].state == WorkInfo.State.SUCCEEDED) {

                Log.d(tag, "GlobalConfig work request succeeded")

                // Schedule the app initialization
                WorkManager.getInstance(this).enqueueUniqueWork(
                    "appInit",
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest
                        .Builder(AppInitWorker::class.java)
                        .build()
                )

                // Launch the configuration task for the default meeting
                mikaApplication.startMeetingConfigWorker(mikaApplication.defaultMeetingId)

                // A null config or null global section counts as disabled, so no billing client is
                // set up.
                val isIapEnabled = mikaApplication.globalConfig?.global?.iapEnabled ?: false

                if (isIapEnabled) {
                    // Load in-app purchase services
                    mikaApplication.initBillingClient()
                }

                // Notifications
                initNotificationsRepository()

                //
                // MEETING LIST :: ONSUCCESS
                //

                workManager
                    .getWorkInfosForUniqueWorkLiveData("meetingListRequest")
                    .observeInit(ListObserver(0, this, workManager))

            } else if (workInfo[0].state == WorkInfo.State.FAILED) {
                // Shows the retry dialog; observeInit lets only one failure per try reach this
                // point.
                Log.d(tag, "GlobalConfig work request failed")
                notifyAndExit()
            }
    }

    /**
     * On success it observes the default meeting config work, whose worker the global config
     * success branch already started, so both earlier steps must have succeeded before the meeting
     * decision is made.
     */
    private fun onMeetingListWorkInfo(workManager: WorkManager, workInfo: List<WorkInfo>) {
        if (workInfo.isEmpty()) return

                        if (workInfo[0].state == WorkInfo.State.SUCCEEDED) {

                            Log.d(tag, "MeetingList work request succeeded")

                            //
                            // MEETING CONFIG REQUEST (default)
                            //

                            val meetingId = mikaApplication.defaultMeetingId

                            // The unique work name has the meeting id appended, for example id m1
                            // gives "meetingConfigRequestm1".
                            workManager
                                .getWorkInfosForUniqueWorkLiveData("meetingConfigRequest$meetingId")
                                .observeInit(SplashObserver(this, workManager, 0))

                        } else if (workInfo[0].state == WorkInfo.State.FAILED) {
                            Log.d(tag, "MeetingList work request failed")
                            notifyAndExit()
                        }
    }

    /**
     * Makes the final choice: with a single meeting it opens the default meeting; with several it
     * uses the deep-link or saved meeting if the list contains it, and otherwise shows the meeting
     * list.
     */
    private fun onDefaultMeetingConfigWorkInfo(workManager: WorkManager, workInfo: List<WorkInfo>) {
        if (workInfo.isEmpty()) return
                                    if (workInfo[0].state == WorkInfo.State.SUCCEEDED) {
                                        Log.d(tag, "MeetingConfig (default) work request succeeded")
                                        // The default config has to succeed even when another
                                        // meeting is selected afterwards.
                                        if (mikaApplication.hasMultipleMeetings) {
                                            // Get an effective meeting id
                                            val selectedMeetingId = getSelectedMeetingId(getDeepLinkMeetingId())
                                            // A null or blank result from getSelectedMeetingId
                                            // leads to the meeting list instead of a meeting.
                                            if (!selectedMeetingId.isNullOrBlank()) {
                                                // Launch the configuration task for single meeting
                                                mikaApplication.startMeetingConfigWorker(selectedMeetingId)
                                                //
                                                // MEETING CONFIG REQUEST (selected)
                                                //
                                                workManager
                                                    .getWorkInfosForUniqueWorkLiveData("meetingConfigRequest$selectedMeetingId")
                                                    .observeInit(Observer { selectedWorkInfo: List<WorkInfo> ->
                                                        if (selectedWorkInfo.isEmpty()) return@Observer
                                                        // This inline observer also passes through
                                                        // observeInit, so it gets the same duplicate and
                                                        // failure filtering as the others.
                                                        if (selectedWorkInfo[0].state == WorkInfo.State.SUCCEEDED) {
                                                            Log.d(tag, "MeetingConfig (selected) work request succeeded")
                                                            showSingleMeetingActivity(selectedMeetingId)
                                                        } else if (selectedWorkInfo[0].state == WorkInfo.State.FAILED) {
                                                            Log.d(tag, "MeetingConfig (selected) work request failed")
                                                            notifyAndExit()
                                                        }
                                                    })
                                            } else {
                                                showMeetingListActivity()
                                            }
                                        } else {
                                            showSingleMeetingActivity(mikaApplication.defaultMeetingId)
                                        }
                                    } else if (workInfo[0].state == WorkInfo.State.FAILED) {
                                        Log.d(tag, "MeetingConfig (default) work request failed")
                                        notifyAndExit()
                                    }

    }

    /**
     * No dialog is shown while the activity is finishing. Cancel finishes it; Retry and any other
     * dismissal restart the whole init chain.
     */
    private fun notifyAndExit() {
        // The dismiss listener checks isFinishing again, so a dismissal that follows a finish()
        // call does not start init again.
        if (!isFinishing) {
            AlertDialog.Builder(this)
                .setTitle(R.string.title_alert_network_error)
                .setMessage(R.string.message_alert_network_error)
                .setPositiveButton(R.string.message_alert_retry, DialogClickRouter(this, 1))
                .setNegativeButton(android.R.string.cancel, DialogClickListener(this, 0))
                .setOnDismissListener { if (!isFinishing) startAppInit() }
                .show()
        }
    }

    /**
     * The splash finishes so that Back from the meeting list does not return to it.
     */
    private fun showMeetingListActivity() {
        val meetingListIntent = Intent(this, MeetingListActivity::class.java)
        startActivity(meetingListIntent)
        finish()
    }

    /**
     * Clears the initialized flag, observes it, and only then calls initMeetingId, so the change
     * to true cannot be missed and a true left over from an earlier meeting cannot start
     * navigation at once.
     */
    private fun showSingleMeetingActivity(targetMeetingId: String) {

        // Compared before initMeetingId runs, while the application still holds the previous
        // meeting id.
        val switchingMeeting = targetMeetingId != mikaApplication.meetingId

        //---------------------------------

        // Reset observer status to false
        mikaApplication.isMeetingInitialized.value = false

        // When the meeting is initialized - start the HomeActivity (or Tracking/News instead)
        mikaApplication.isMeetingInitialized.observe(this, Observer {

            // After finish() a later true is ignored, so a second destination screen is never
            // started.
            if (it && !isFinishing) {

                val intentAction = intent.action
                val intentExtras = intent.extras

                // This branch only logs; a missing extras bundle is recorded in Crashlytics for
                // push launches that arrive without a body.
                if (intentExtras != null) {

                    Log.d(tag, "EXTRAS: $intentExtras")
                    Log.d(tag, "ACTION: $intentAction")
                    Log.d(tag, "PATH_SEGMENTS: ${intent.data?.pathSegments}")

                } else {
                    FirebaseCrashlytics.getInstance().log("actionExtra (push body) is null")
                    FirebaseCrashlytics.getInstance().log("action is $intentAction")
                }

                // Fallback destination
                var destinationActivity = Intent(this, HomeActivity::class.java)

                //-----------------------------------

                if (intentAction == INTENT_ACTION_SHOW_NEWS) {
                    // Without a module name the HomeActivity fallback is kept and a warning is
                    // logged.
                    val extraDeepLinkFragment = intentExtras?.getString(INTENT_KEY_NEWS_MODULE) ?: ""
                    if (!extraDeepLinkFragment.isNullOrBlank()) {
                        destinationActivity = Intent(this, NewsActivity::class.java)
                        destinationActivity.putExtra(INTENT_KEY_MODULE_NAME, extraDeepLinkFragment)
                    } else {
                        Log.w(tag, "On INTENT_ACTION_SHOW_NEWS the INTENT_KEY_NEWS_MODULE is missing")
                    }
                }

                //-----------------------------------

                else if (intentAction == INTENT_ACTION_SHOW_ATHLETE_DETAILS) {
                    // Without a participant id the HomeActivity fallback is kept and a warning is
                    // logged.
                    val extraAthleteUuid = intentExtras?.getString(INTENT_KEY_PARTICIPANT_ID) ?: ""
                    if (!extraAthleteUuid.isNullOrBlank()) {
                        destinationActivity = Intent(this, MapHolderActivity::class.java)
                        destinationActivity.putExtra(INTENT_KEY_PARTICIPANT_ID, extraAthleteUuid)
                    } else {
                        Log.w(tag, "On INTENT_ACTION_SHOW_ATHLETE_DETAILS the INTENT_KEY_PARTICIPANT_ID is missing")
                    }
                }

                //-----------------------------------

                else if (intentAction == Intent.ACTION_VIEW) {

                    val data = intent.data
                    val dataSegments = data?.pathSegments
                    // Takes the second path segment, for example /abc/myrace/login gives segments
                    // [abc, myrace, login], so this is "myrace" and index 2 is "login"; with fewer
                    // than two segments it is "".
                    val dataSegment = if ((dataSegments?.size ?: 0) > 1) data?.pathSegments!![1] else ""

                    if (dataSegment == "myrace") {

                        // The login subpath opens the login screen filled from the query; other
                        // myrace links open tracking only for a logged-in user and otherwise keep
                        // the HomeActivity fallback.
                        if ((dataSegments?.size ?: 0) > 2 && dataSegments?.get(2) == "login") {

                            destinationActivity = Intent(this, LoginActivity::class.java)
                            val extraDeepLinkFragment = "tracking"

                            //-----------------------------------

                            try {
                                // getQueryParameter returns null for an absent parameter, and the
                                // login screen then leaves that field empty.
                                destinationActivity.putExtra(INTENT_KEY_LOGIN_LASTNAME,  intent.data!!.getQueryParameter("lastname"))
                                destinationActivity.putExtra(INTENT_KEY_LOGIN_ID,  intent.data!!.getQueryParameter("registrationId"))
                            }
                            catch (e: NullPointerException) {
                                Log.w(tag, "On Intent 'myrace' a query parameter is missing")
                            }

                            destinationActivity.putExtra(INTENT_KEY_MODULE_NAME, extraDeepLinkFragment)

                            destinationActivity.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    or Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_NO_ANIMATION
                                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)

                            //-----------------------------------

                        } else if (mikaApplication.meetingPrefs?.isLoggedIn == true) {
                            // Logged in
                            destinationActivity = Intent(this, TrackingActivity::class.java)
                        }

                    } else if (dataSegment == "photosharing") {

                        // Photo sharing links open the selfie screen with module name "selfie".
                        val extraDeepLinkFragment = "selfie"
                        destinationActivity = Intent(this, SelfieActivity::class.java)

                        destinationActivity.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_NO_ANIMATION
                                or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        destinationActivity.putExtra(INTENT_KEY_MODULE_NAME, extraDeepLinkFragment)

                    }

                }

                //-----------------------------------

                if (switchingMeeting) {
                    // Changing meeting starts a new task and clears the old one, so no screens of
                    // the previous meeting remain in the back stack.
                    destinationActivity.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                } else {
                    // For the same meeting, an existing instance of the destination in this task
                    // is brought forward and the activities above it are cleared.
                    destinationActivity.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }

                startActivity(destinationActivity)

                // Finishing right after the start removes the splash from the back stack.
                finish()

            }

        })

        //---------------------------------

        mikaApplication.initMeetingId(targetMeetingId)

    }

    companion object {
        @JvmStatic
        fun onGlobalConfigWorkInfo(activity: SplashActivity, workManager: WorkManager, workInfo: List<WorkInfo>) =
            activity.onGlobalConfigWorkInfo(workManager, workInfo)

        @JvmStatic
        fun onMeetingListWorkInfo(activity: SplashActivity, workManager: WorkManager, workInfo: List<WorkInfo>) =
            activity.onMeetingListWorkInfo(workManager, workInfo)

        @JvmStatic
        fun onDefaultMeetingConfigWorkInfo(activity: SplashActivity, workManager: WorkManager, workInfo: List<WorkInfo>) =
            activity.onDefaultMeetingConfigWorkInfo(workManager, workInfo)

        @JvmStatic
        fun onRetryClick(activity: SplashActivity, dialog: DialogInterface, which: Int) {
            // The button closes the dialog, and its dismiss listener starts the init again
        }

        @JvmStatic
        fun onCancelClick(activity: SplashActivity, dialog: DialogInterface, which: Int) {
            // The dialog's dismiss listener then finds isFinishing true and does not start init
            // again.
            activity.finish()
        }
    }
}

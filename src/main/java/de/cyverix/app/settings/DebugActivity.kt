/*
 * A debug screen that shows two fragments under tabs and gives them maintenance actions: wiping
 * Realm and Room data, dropping image and HTTP caches, switching the app environment and consuming
 * in-app purchases. An environment switch runs on a background coroutine. It unsubscribes
 * notifications, stores the new environment and clears the selected meeting. It then clears
 * databases, shared preferences and caches and relaunches the app. clearCaches always ends in
 * restartApp, so any caller ends the running process.
 */
package de.cyverix.app.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.databinding.ActivityDebugBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.realm.dom.AppMeeting
import de.cyverix.app.realm.dom.AppSettings
import de.cyverix.app.realm.dom.Position
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Cache
import java.io.IOException
import kotlin.system.exitProcess

class DebugActivity : MeetingBaseActivity() {

    private var httpCache: Cache? = null
    private var toolbarBinding: ToolbarBinding? = null
    private lateinit var binding: ActivityDebugBinding
    /**
     * Built once in onCreate. switchEnvironmentIfNeeded dismisses it with a non-null assertion, so
     * it must not be called before onCreate.
     */
    var envDialog: AlertDialog? = null
    override val screenName: String
        get() = "Debug"
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Jobs in this list that are still active are cancelled in onDestroy.
     */
    private val listOfJobsToCancel = mutableListOf<Job>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        // The toolbar is bound from the mainScreen view and must become the support action bar
        // before supportActionBar is used below and in initTheme.
        toolbarBinding = ToolbarBinding.bind(binding.mainScreen)
        setContentView(binding.root)
        setSupportActionBar(toolbarBinding!!.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowCustomEnabled(false)
        // initTheme relies on the action bar set above.
        initNavigationDrawer()
        initTheme()
        initEnvSwitchDialog()
    }

    override fun onDestroy() {
        listOfJobsToCancel.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Focus moves to the toolbar on every start, so no other view keeps input focus when the
        // screen comes back.
        toolbarBinding!!.toolbar.isFocusableInTouchMode = true
        toolbarBinding!!.toolbar.requestFocusFromTouch()
    }

    private fun initEnvSwitchDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.debug_dialog_env_title))
        val inflaterEnv = layoutInflater
        // There is no parent here because the dialog supplies the container through setView.
        val dialogViewEnv = inflaterEnv.inflate(R.layout.environment_dialog, null)
        val paddingRes = this.resources.getDimensionPixelOffset(R.dimen.debug_dialog_padding)
        dialogViewEnv.setPadding(paddingRes, paddingRes, paddingRes, paddingRes)
        alertDialogBuilder.setView(dialogViewEnv)
        // Cancel only closes the dialog. The environment choice is handled by
        // switchEnvironmentIfNeeded.
        alertDialogBuilder.setNegativeButton(getString(R.string.debug_dialog_cancel)) { dialog: DialogInterface, _: Int -> dialog.cancel() }
        envDialog = alertDialogBuilder.create()
    }

    private fun initTheme() {
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        toolbarBinding!!.toolbarTitle.setText(R.string.debug_title)
        toolbarBinding!!.toolbarTitle.setTextColor(Color.DKGRAY)
        binding.mainScreen.setBackgroundColor(Color.WHITE)
        // Both fragments are created once and reused by every tab switch, so each tab keeps the
        // same instance.
        val generalFragment = DebugGeneralFragment()
        val iapFragment = DebugIAPFragment()
        val fm = supportFragmentManager
        // The general fragment is shown at startup to match tab 0, before any tab listener fires.
        fm.commit {
            add(binding.debugFragmentFrame.id, generalFragment)
        }
        binding.debugFragmentTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab) {
                    // The selected tab is compared with the tabs at positions 0 and 1. A tab at
                    // any other position changes nothing.
                    binding.debugFragmentTabs.getTabAt(0) ->
                        supportFragmentManager.commit {
                            replace(binding.debugFragmentFrame.id, generalFragment)
                        }

                    binding.debugFragmentTabs.getTabAt(1) -> supportFragmentManager.commit {
                        replace(binding.debugFragmentFrame.id, iapFragment)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun clearDatabases(showSnackBar: Boolean): Job {
        // The three Realm classes are deleted in one transaction, and use closes the instance
        // afterward.
        Realm.getDefaultInstance().use { realm: Realm ->
            realm.executeTransaction { transaction: Realm ->
                transaction.where(AppMeeting::class.java).findAll().deleteAllFromRealm()
                transaction.where(AppSettings::class.java).findAll().deleteAllFromRealm()
                transaction.where(Position::class.java).findAll().deleteAllFromRealm()
            }
        }
        // Room does not allow clearAllTables on the main thread. It is not awaited, so the log and
        // snackbar can come before the tables are empty.
        // The returned job ends when they are.
        val clearJob = CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getInstance(this@DebugActivity).clearAllTables()
        }
        Log.d(tag, "Cleared databases")
        if (showSnackBar) {
            AppUtils.showSnackBar(binding.root, getString(R.string.debug_msg_clr_db))
        }
        return clearJob
    }

    fun restartApp() {
        // The launch intent of this package is asserted non-null.
        val context: Context = baseContext
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(context.packageName)!!
        // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task. The
        // process is then killed, so the next start begins with newly initialized state.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK
                or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        android.os.Process.killProcess(android.os.Process.myPid())
        // This stops the process if killProcess has not already ended it.
        exitProcess(0)
    }

    private fun restartEnvironment() {
        // No snackbar on this path, which runs on a background dispatcher and ends in a restart.
        // The restart waits until Room's tables are empty.
        runBlocking { clearDatabases(false).join() }
        // Order: databases first, then preferences, then caches. clearCaches ends in the restart,
        // so it must come last.
        SharedPrefsManager.clear(this)
        clearCaches()
    }

    fun clearCaches() {
        // The image cache is read through reflection from the private field named cache of the
        // Picasso singleton.
        val picassoCache = Picasso::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(Picasso.with(this)) as LruCache
        // evicts every entry of the image memory cache
        synchronized(picassoCache) { picassoCache.evictAll() }
        clearHttpCache()
        restartApp()
    }

    private fun clearHttpCache() {
        try {
            // When httpCache is null, nothing is evicted.
            httpCache?.evictAll()
        } catch (e: IOException) {
            Log.w(tag, "Could not evict httpCache: $e", e)
        }
    }

    fun switchEnvironmentIfNeeded(newEnvironment: AppConstants.AppEnvironmentEnum) {
        envDialog!!.dismiss()
        // When the chosen environment equals the stored one, only the dialog is dismissed.
        if (SharedPrefsManager.getAppEnvironment(this) != newEnvironment) {
            CoroutineScope(Dispatchers.Default).launch {
                // Notifications are unsubscribed before the environment changes, while the old
                // environment is still stored.
                notificationsRepository?.unsubscribeAll(null)
                SharedPrefsManager.setAppEnvironment(this@DebugActivity, newEnvironment)
                // The selected meeting is cleared so that no meeting from the old environment is
                // kept.
                SharedPrefsManager.set(this@DebugActivity, SharedPrefsManager.Key.SELECTED_MEETING, null)
                restartEnvironment()
            }
        }
    }

    @Suppress("JoinDeclarationAndAssignment")
    fun consumeIAP(argSku: String?) {
        // With no data source, initialization is started and a message is shown. The coroutine
        // below still runs, but its let does nothing while billingDataSource is null.
        if (mikaApplication.billingDataSource == null) {
            mikaApplication.initBillingClient()
            AppUtils.showSnackBar(binding.root, "BillingClient not yet initialized, try again")
        }
        lifecycleScope.launch {
            mikaApplication.billingDataSource?.let {
                val inApps = it.skuList
                // a blank SKU consumes every known SKU

                inApps?.let {
                    inApps.forEach { sku ->
                        if (argSku.isNullOrBlank() || argSku == sku) {
                            mikaApplication.billingDataSource!!.consumeInappPurchase(sku)
                            AppUtils.showSnackBar(binding.root, "SKU $sku consumed")
                        }
                    }
                }
            }
        }
    }

}

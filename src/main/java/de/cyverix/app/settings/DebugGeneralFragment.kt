/*
 * Shows a debug screen of general tools: turning the debug menu off, editing the environment,
 * clearing caches, databases and logcat, showing filtered logcat output and forcing a crash. Each
 * action forwards to the hosting DebugActivity through a lazily cast reference, so the fragment
 * only works inside that activity. Buttons get their listeners when the view is created, unless
 * the activity reports missing configuration. The log view is reloaded each time the fragment
 * starts. The static companion functions let outside code run the private actions on a given
 * fragment.
 */
package de.cyverix.app.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.common.ViewClickRouter
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.databinding.FragmentDebugGeneralBinding
import de.cyverix.app.favorites.ViewClickListener
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Debug Menu Fragment: General
 *
 */
class DebugGeneralFragment : Fragment() {

    companion object {
        @JvmStatic
        fun onDisableClick(fragment: DebugGeneralFragment, view: View) = fragment.disableDebugMenu()

        @JvmStatic
        fun onEditEnvClick(fragment: DebugGeneralFragment, view: View) = fragment.editEnv()

        @JvmStatic
        fun onEditApiKeyClick(fragment: DebugGeneralFragment, view: View) = fragment.showAPIKeyEdit()

        @JvmStatic
        fun onClearDatabasesClick(fragment: DebugGeneralFragment, view: View) = fragment.clearDatabases()

        @JvmStatic
        fun onClearLogcatClick(fragment: DebugGeneralFragment, view: View) = fragment.clearLogs()

        @JvmStatic
        fun onRefreshLogcatClick(fragment: DebugGeneralFragment, view: View) = fragment.refreshLogcat()

        @JvmStatic
        fun onCrashClick(fragment: DebugGeneralFragment, view: View) = fragment.crashApp()
    }
    /**
     * Replaces the default extras with an empty set, so view models built through the default
     * factory get no extras from this fragment.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() {
        return CreationExtras.Empty
    }

    /**
     * Cast on first use, which must come after the fragment is attached; a host other than
     * DebugActivity throws ClassCastException here.
     */
    private val debugActivity by lazy { (this.activity as DebugActivity) }

    private lateinit var binding: FragmentDebugGeneralBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent; the fragment manager attaches the returned root.
        binding = FragmentDebugGeneralBinding.inflate(layoutInflater)
        initButtons()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        refreshLogcat()
    }

    private fun initButtons() {
        // With missing configuration no listener is attached, so every button on this screen stays
        // inert.
        if (this.debugActivity.missingConfig) return
        binding.debugBtnDisable.setOnClickListener(DebugGeneralClickListener(this, 0))
        binding.debugBtnToggleEnv.setOnClickListener(DebugGeneralActionListener(this, 0))
        binding.debugBtnEditEnv.setOnClickListener(ScreenClickRouter(5, this))
        binding.debugBtnClearCache.setOnClickListener{ clearCaches() }
        binding.debugBtnClrRealm.setOnClickListener(ViewClickRouter(3, this))
        binding.debugBtnClrLogcat.setOnClickListener(ViewClickListener(4, this))
        binding.debugBtnRefreshLogcat.setOnClickListener(DebugGeneralClickListener(this, 1))
        binding.debugBtnCrash.setOnClickListener(DebugGeneralActionListener(this, 1))
    }

    private fun disableDebugMenu() {
        SharedPrefsManager.set(
                debugActivity,
                SharedPrefsManager.Key.DEBUG_ENABLED,
                false
        )
        Log.d(tag, "!!! Disabled Debug Menu !!!")
        // The flag is stored and the environment forced to PROD before the restart is requested,
        // so both changes are in place first; finish then closes this screen.
        debugActivity.switchEnvironmentIfNeeded(AppConstants.AppEnvironmentEnum.PROD)
        debugActivity.restartApp()
        debugActivity.finish()
    }

    private fun showAPIKeyEdit() {
    }

    /**
     * Throws NullPointerException if the activity has not created its envDialog yet.
     */
    private fun editEnv() = debugActivity.envDialog!!.show()

    private fun clearCaches() = debugActivity.clearCaches()

    private fun clearDatabases() = debugActivity.clearDatabases(true)

    private fun clearLogs() {
        try {
            // A failure to run the command is only logged; the view is refreshed either way.
            Runtime.getRuntime().exec("logcat -c")
        } catch (e: Exception) {
            Log.w(tag, "Could not clear logcat; ExceptionMsg: $e", e)
        }

        refreshLogcat()
    }

    private fun refreshLogcat() {
        binding.debugLogcat.text = readLogs()
    }

    /**
     * For APK debugging purposes only.
     */
    private fun crashApp() {
        // Logged through Crashlytics just before the deliberate uncaught exception below.
        FirebaseCrashlytics.getInstance().log("Fixing 10% Tracking issues...")
        FirebaseCrashlytics.getInstance().log("...")
        FirebaseCrashlytics.getInstance().log("...")
        FirebaseCrashlytics.getInstance().log("...")
        FirebaseCrashlytics.getInstance().log("... Error")
        throw RuntimeException("Hi Alex")
    }

    private fun readLogs(): String {
        val sb = StringBuilder(1024)
        try {
            // The -d option dumps the current buffer and exits instead of following it, and -v
            // time prefixes each line with date and time.
            val process = Runtime.getRuntime().exec("logcat -d -v time")
            val bufferedReader = BufferedReader(
                    InputStreamReader(process.inputStream)
            )

            // the end of the output (null line) leaves the loop through the catch below
            var line: String
            while (bufferedReader.readLine().also { line = it } != null) {
                // The time format starts each line with its date, so the app's tag is looked for
                // anywhere in it.
                if (line.contains("MIKA-")) {
                    // Keeps at most the first 400 characters and drops the first 6, then removes
                    // every tag occurrence; a 50-character line yields characters 6 to 49, a
                    // 500-character line yields characters 6 to 399, and a line of 6 or fewer
                    // characters yields an empty item.
                    val end = minOf(400, line.length)
                    val logItem = (if (6 > end) "" else line.substring(6, end)).replace("MIKA-", "")
                    sb.append(logItem).append(AppUtils.LINE_SEPARATOR)
                }
            }
        } catch (e: Exception) {
            // Whatever the cause, the lines gathered so far are returned, or the placeholder text
            // when nothing matched.
            Log.w(tag, "Could not read logcat output; ExceptionMsg: $e", e)
            val logStr = sb.toString()

            return if ("" == logStr) "log is empty" else logStr
        }

        return sb.toString()
    }
}

package de.cyverix.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import de.cyverix.app.common.AppConstants.AppEnvironmentEnum

/**
 * SharedPreferences manager helper class to have correct defaults through one single function/var for everything
 *
 * General Notes: To add a new shared preference just follow this pattern:
 *   * 1. Add the (unique) name of the field to the Key enum enumeration, e.g. MOVEMENT_RADIUS
 *   * 2. Add the return type of that field to the function `checkKeyValue(key: Key, value: Any?): Boolean` so that it type safe,
 *        in the case above is `value is Int`
 */
object SharedPrefsManager {

    private val tag = "RACE-PRL-1567-${javaClass.simpleName}"

    /**
     * Entry names are the stored keys via key.toString(), so renaming an entry leaves values saved
     * under the old name unread.
     */
    enum class Key {

        /** The current id of the selected meeting of type String */
        SELECTED_MEETING,

        /** Whether debug mode is enabled (Boolean) */
        DEBUG_ENABLED,

        /** Whether metric values are used of type Boolean */
        METRIC_UNITS,

        /** Whether audio experience is active (Boolean) */
        AUDIO_EXPERIENCE,

        /** Whether audio feedback is active (Boolean) */
        AUDIO_FEEDBACK,

        /** Data required for push: the endpoint (String) */
        ENDPOINT_ARN,

        /** Public visibility flag (Boolean) */
        PUBLIC_VISIBILITY,

        /** Flag for the realm based notifications import (Boolean) */
        REALM_NOTIFICATIONS_IMPORT,

        /** Counts how often the notification permission dialog was shown (Int) */
        NOTIFICATION_PERMISSION_ATTEMPTS


    }

    /**
     * Every typed get and set passes through here, and each key accepts exactly one value type.
     * String keys also accept null, so they can be stored or defaulted as null. The when is used
     * as an expression, so adding a Key without a branch here does not compile.
     */
    private fun checkKeyValue(key: Key, value: Any?): Boolean {
        return when(key) {
            Key.SELECTED_MEETING,
            Key.ENDPOINT_ARN -> return value == null || value is String
            Key.NOTIFICATION_PERMISSION_ATTEMPTS -> value is Int
            Key.DEBUG_ENABLED,
            Key.METRIC_UNITS,
            Key.AUDIO_EXPERIENCE,
            Key.AUDIO_FEEDBACK,
            Key.PUBLIC_VISIBILITY,
            Key.REALM_NOTIFICATIONS_IMPORT -> return value is Boolean

        }
    }


    /**
     * Static shared preferences - Set (String) ---
     */
    fun set(context: Context, key: Key, value: String?) {
        // A value of the wrong type for the key is never written; it is only logged.
        if(checkKeyValue(key, value)) {
            getSharedPrefs(context)
                .edit().putString(key.toString(), value)
                .apply()
        }else {
            Log.wtf(tag, "SharedPrefsManager: Cannot store String value to $key")
        }
    }

    /**
     * The default also acts as the type check: a default of the wrong type returns null without
     * reading the file. Callers must therefore handle null on every typed get.
     */
    fun get(context: Context, key: Key, defaultValue: String?): String? {
        if(checkKeyValue(key, defaultValue)) {
            return getSharedPrefs(context)
                .getString(key.toString(), defaultValue)
        }else {
            return null
        }

    }

    /**
     * Static shared preferences - Set (Int)
     */
    fun set(context: Context, key: Key, value: Int) {
        if(checkKeyValue(key, value)) {
            getSharedPrefs(context)
                .edit().putInt(key.toString(), value)
                .apply()
        }else {
            Log.wtf(tag, "SharedPrefsManager: Cannot store Boolean value to $key")
        }
    }

    fun get(context: Context, key: Key, defaultValue: Int): Int? {
        if(checkKeyValue(key, defaultValue)) {
            return getSharedPrefs(context)
                .getInt(key.toString(), defaultValue)
        }else {
            return null
        }
    }


    /**
     * Static shared preferences - Set (Boolean) ---
     */
    fun set(context: Context, key: Key, value: Boolean) {
        if(checkKeyValue(key, value)) {
            getSharedPrefs(context)
                .edit().putBoolean(key.toString(), value)
                .apply()
        }else {
            Log.wtf(tag, "SharedPrefsManager: Cannot store Boolean value to $key")
        }

    }

    fun get(context: Context, key: Key, defaultValue: Boolean): Boolean? {
        if(checkKeyValue(key, defaultValue)) {
            return getSharedPrefs(context)
                .getBoolean(key.toString(), defaultValue)
        }else {
            return null
        }
    }

    /**
     * Helper to read the current environment from the settings
     */
    fun getAppEnvironment(context: Context): AppEnvironmentEnum {

        // Any missing or unrecognised stored value falls back to PROD.
        return when (getSharedPrefs(context).getString("environment", "")) {
            AppEnvironmentEnum.STAGE.toString() -> AppEnvironmentEnum.STAGE
            AppEnvironmentEnum.TEST.toString() -> AppEnvironmentEnum.TEST
            else -> AppEnvironmentEnum.PROD
        }
    }

    /**
     * commit() writes synchronously, so the environment is on disk before this returns. clear()
     * depends on that when it restores the value right after deleting.
     */
    @SuppressLint("ApplySharedPref")
    fun setAppEnvironment(context: Context, env: AppEnvironmentEnum) {
        //Note: getSharedPrefs is intentionally used since that must hold another key than by using SharedPrefsManager.set()
        getSharedPrefs(context)
            .edit()
            .putString("environment", env.toString())
            .commit()
    }


    /**
     * Metric units are enabled by default unless the application id is the one of the ride app
     */
    fun areMetricUnitsEnabled(context: Context): Boolean {
        // The !! holds because METRIC_UNITS is a Boolean key and the default is a Boolean, so get
        // never returns null here.
        return get(context, Key.METRIC_UNITS, !"com.example.cityrun".contentEquals("com.example.cityride"))!!
    }

    /*
     * Return:
     *  True:  If the notification permission popup was shown fewer than two times and therefore can be shown
     *  False: Otherwise
     */
    fun notificationPermissionAttemptLeft(context: Context): Boolean {
        // A missing entry counts as zero attempts. The counts 0 and 1 allow the dialog, and 2 or
        // more do not.
        val attempts = getSharedPrefs(context).getInt(Key.NOTIFICATION_PERMISSION_ATTEMPTS.toString(), 0)
        return attempts < 2
    }

    fun addNotificationPermissionAttempt(context: Context) {
        val attempt = getSharedPrefs(context).getInt(Key.NOTIFICATION_PERMISSION_ATTEMPTS.toString(), 0)
        // apply() writes to disk asynchronously, but the in-memory value updates at once, so an
        // immediate notificationPermissionAttemptLeft sees the new count.
        getSharedPrefs(context).edit().putInt(Key.NOTIFICATION_PERMISSION_ATTEMPTS.toString(), attempt + 1).apply()
    }

    fun clear(context: Context) {
        // The environment is read before the delete so it can be written back afterwards and
        // survive the clear.
        val selectedEnv = getAppEnvironment(context)
        context.deleteSharedPreferences(AppConstants.SHARED_PREFERENCES_I18N_FILE_PREFIX + "settings")
        setAppEnvironment(context, selectedEnv)

    }

    private fun getSharedPrefs(context: Context) : SharedPreferences {
        // All keys, including "environment", share this one private file, named by the prefix plus
        // "settings".
        return context.getSharedPreferences(AppConstants.SHARED_PREFERENCES_I18N_FILE_PREFIX + "settings", Context.MODE_PRIVATE)
    }

}

/*
 * Holds constants shared across the app: intent keys and actions, request parameter values, a
 * preferences file name prefix and paddings in pixels.
 */
package de.cyverix.app.common

import android.content.res.Resources
import java.util.Locale

/**
 * App wide constants: intent keys and actions, request parameters and UI measures.
 */
object AppConstants {

    /**
     * The backend environments the app can be built against.
     */
    enum class AppEnvironmentEnum {
        TEST, STAGE, PROD
    }

    const val INTENT_KEY_MEETING_ID = "meetingId"
    const val INTENT_KEY_PARTICIPANT_ID = "participantId"
    const val INTENT_KEY_MODULE_NAME = "moduleName"
    const val INTENT_KEY_NEWS_MODULE = "newsModule"
    const val INTENT_KEY_LOGIN_ID = "loginId"
    const val INTENT_KEY_LOGIN_LASTNAME = "loginLastname"
    const val INTENT_KEY_VIDEO_STREAM_URL = "videoStreamUrl"

    const val INTENT_ACTION_SHOW_NEWS = "de.cyverix.app.SHOW_NEWS"
    const val INTENT_ACTION_SHOW_ATHLETE_DETAILS = "de.cyverix.app.SHOW_ATHLETE_DETAILS"

    /** The device language as the backend's lang parameter, e.g. "DE". */
    @JvmField
    val PARAM_USER_LANG: String = Locale.getDefault().language.uppercase(Locale.US)

    /** Push topic names start with this; empty for this app. */
    const val AWS_TOPIC_PREFIX = ""

    /**
     * Prefix of the names of the SharedPreferences files for i18n.
     */
    const val SHARED_PREFERENCES_I18N_FILE_PREFIX = "de.cyverix.app."

    object UI {
        /**
         * Computed once, when UI is first used, from the system display density; e.g. 6 dp at
         * density 2.0 gives 12 px.
         */
        @JvmField
        val EVENT_LABEL_PADDING = (6 * Resources.getSystem().displayMetrics.density).toInt()

        @JvmField
        val SIMPLE_TEXT_PADDING = (16 * Resources.getSystem().displayMetrics.density).toInt()
    }
}

/*
 * Holds one configurable information section read by Gson and marked Serializable so it can be
 * passed whole. The companion, SwitchAction and ButtonAction only hold underscore-prefixed string
 * constants, and InfoSection itself never reads them.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * key and img default to empty strings and linkTemplates to an empty list, so they are non-null
 * when the JSON omits them. The other fields stay null, and readers must check them.
 */
data class InfoSection(

        @SerializedName("key") @Expose val key: String = "",
        @SerializedName("caption") @Expose val caption: String? = null,
        @SerializedName("raceStatus") @Expose val raceStatus: String? = null,
        @SerializedName("action") @Expose val action: String? = null,
        @SerializedName("text") @Expose val text: String? = null,
        @SerializedName("buttonText") @Expose val buttonText: String? = null,
        @SerializedName("img") @Expose val img: String = "",
        @SerializedName("buttonOptions") @Expose val buttonOptions: ButtonOptions? = null,
        @SerializedName("linkTemplates") @Expose val linkTemplates: List<String> = emptyList()

) : Serializable {

    /**
     * These are compile-time constants, so their values are inlined at each place that uses them.
     */
    companion object {
        const val TEXT = "_text"
        const val BUTTON = "_button"
        const val PACE = "_pace"
        const val SPEED = "_speed"
        const val IMAGE = "_image"
        const val DISTANCE = "_distance"
        const val LAST_SPOTTED = "_lastspotted"
        const val RACE_TIME = "_raceTime"
        const val RACE_COUNTDOWN = "_raceCountdown"
        const val SWITCH = "_switch"
    }

    object SwitchAction : Serializable {
        const val AUDIO_FEEDBACK = "_audioFeedback"
    }

    object ButtonAction : Serializable {
        const val PHOTO_SHARING = "_photosharing"
        const val RESULTS_LINK = "_resultslink"
        const val AUDIO_EXPERIENCE = "_audioExperience"
    }
}

/*
 * Holds the global meeting configuration as a data class read by Gson and also Java-serializable.
 * Each property's JSON key is fixed by its SerializedName annotation. Because every constructor
 * parameter has a default, keys missing from the JSON keep the defaults shown, such as a 1800
 * update interval and at most 15 favorites.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The maps provider is read from the platform-specific key mapsProvider_android and falls back to
 * GOOGLE.
 */
data class MeetingConfigGlobal(
    @Expose
    @SerializedName("screenAthleteDetail")
    val screenAthleteDetail: ScreenAthleteDetail? = null,
    @Expose
    @SerializedName("screenHome")
    val screenHome: ScreenHome? = null,
    @Expose
    @SerializedName("trackGroups")
    val trackGroups: Map<String, TrackGroup>? = null,
    @Expose
    @SerializedName("events")
    var events: Map<String, Event> = emptyMap(),

    @Expose
    @SerializedName("updateInterval")
    val updateInterval: Int = 1800,

    @Expose
    @SerializedName("favoritePushEnabled")
    val favoritePushEnabled: Boolean = false,
    @Expose
    @SerializedName("participantPushEnabled")
    val participantPushEnabled: Boolean = false,
    @Expose
    @SerializedName("maxFavorites")
    val maxFavorites: Int = 15,

    @Expose
    @SerializedName("mapsProvider_android")
    val mapsProvider: MapsProvider = MapsProvider.GOOGLE,

    @Expose
    @SerializedName("buttonCornerRadius")
    val buttonCornerRadius: Int = 1000,

    @Expose
    @SerializedName("languagesAvailable")
    val languagesAvailable: List<String> = listOf("en"),
    @Expose
    @SerializedName("modulesAvailable")
    val modulesAvailable: List<String> = emptyList(),
    @Expose
    @SerializedName("useApiGateway")
    val useApiGateway: Boolean = true,

    @Expose
    @SerializedName("useLocalDataForRaceInfo")
    val useLocalDataForRaceInfo : Boolean = false,
    @Expose
    @SerializedName("useLocalDataForUserTrack")
    val useLocalDataForUserTrack : Boolean = false
):Serializable {
    // Gson maps the JSON strings "google" and "here" to these constants through their
    // SerializedName values.
    enum class MapsProvider {
        @Expose
        @SerializedName("google")
        GOOGLE,
        @Expose
        @SerializedName("here")
        HERE
    }
}

/*
 * Carries the update and upload intervals read by Gson. When the JSON omits them, four have no
 * default and stay null, while the race map, news and user location values fall back to 500, 300
 * and 5000.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Intervals(
        @SerializedName("updateLeaderboard") @Expose val updateLeaderboard: Int? = null,
        @SerializedName("updateRaceinfo") @Expose val updateRaceInfo: Int? = null,
        @SerializedName("uploadGPSData") @Expose val uploadGPSData: Int? = null,
        @SerializedName("updateGPSData") @Expose val updateGPSData: Int? = null,
        @SerializedName("updateRacemapAndroid") @Expose val updateRaceMapAndroid: Int? = 500,
        @SerializedName("updateNews") @Expose val updateNews: Int = 300,
        @SerializedName("updateUserLocationMs") @Expose val updateUserLocationMs: Int = 5000
) : Serializable

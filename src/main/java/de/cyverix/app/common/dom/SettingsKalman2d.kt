package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * maxHAccuracy is in meters: fixes less accurate than this are dropped. initDelay is the number of
 * fixes skipped before the filter starts, reInitTime the seconds after which it starts anew, and
 * accNoise and sensorNoise the filter's noise variances. A null leaves the tracking service's own
 * default in place.
 */
data class SettingsKalman2d(
    @Expose @SerializedName("maxHAccuracy") val maxHAccuracy: Double? = null,
    @Expose @SerializedName("initDelay") val initDelay: Int? = null,
    @Expose @SerializedName("reInitTime") val reInitTime: Int? = null,
    @Expose @SerializedName("accNoise") val accNoise: Double? = null,
    @Expose @SerializedName("sensorNoise") val sensorNoise: Double? = null
) : Serializable

package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * type "kalman2d" filters the GPS fixes with the Kalman filter set up by settingsKalman2d; any
 * other type, or none, stores the raw fixes.
 */
data class LocationFilter(
    @Expose
    @SerializedName("type")
    val type: String? = null,

    @Expose
    @SerializedName("settingsKalman2d")
    val settingsKalman2d: SettingsKalman2d? = null
) : Serializable

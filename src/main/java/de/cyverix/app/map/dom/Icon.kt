package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A map marker image. minZoom is the zoom level from which this icon is used; null means from the
 * start. Stored as JSON through Converters, which uses the same names.
 */
data class Icon(
    @Expose @SerializedName("url") val url: String? = null,
    @Expose @SerializedName("minZoom") val minZoom: Double? = null
) : Serializable

package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Tracks shown and hidden together on the map. caption is an i18n key, trackIds the ids of the
 * meeting's tracks.
 */
data class TrackGroup(
    @Expose @SerializedName("caption") val caption: String? = null,
    @Expose @SerializedName("trackIds") val trackIds: List<String>? = null
) : Serializable

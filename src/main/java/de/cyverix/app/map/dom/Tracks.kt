/*
 * Holds the meeting's tracks as Gson parses them and maps each track into a TrackData row tagged
 * with the caller's meeting id, the form that GoogleMapsFragment draws.
 */
package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.data.TrackData

import java.io.Serializable

/**
 * The tracks of a meeting, each as an encoded polyline with its CSS color.
 */
data class Tracks(
    @Expose
    @SerializedName("tracks")
    val tracks: List<Track>? = null
) : Serializable {

    /**
     * The rows stored for the meeting's tracks; empty when the response has no list.
     */
    fun toTrackDataList(meetingId: String): List<TrackData> =
        tracks?.map { TrackData(it.trackId, it.colorCss, it.encodedPolyline, meetingId) } ?: emptyList()

    /**
     * Every field defaults to an empty string, so a track missing a key yields a row with empty
     * values rather than null.
     */
    data class Track(
        @Expose @SerializedName("trackId") val trackId: String = "",
        @Expose @SerializedName("colorCss") val colorCss: String = "",
        @Expose @SerializedName("encodedPolyline") val encodedPolyline: String = ""
    ) : Serializable
}

/*
 * Holds the points of interest of one overlay category as Gson parses them and maps each point
 * into an OverlayData row. A point carries neither the meeting id nor the category id, so both
 * come from the caller. The conversion keeps the list order and passes each point's icon list
 * through as it is.
 */
package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.data.OverlayData

import java.io.Serializable

/**
 * The points of interest of one overlay category.
 */
data class Overlays(
    @Expose
    @SerializedName("overlays")
    val overlays: List<Overlay>? = null
) : Serializable {

    /**
     * The rows stored for these points, each under the given meeting and category; null when the
     * response has no list.
     */
    fun toOverlayData(idMeeting: String, idCategory: String): List<OverlayData>? =
        overlays?.map {
            // The arguments are positional, so their order must follow the OverlayData
            // constructor; a field added to Overlay has to be added here in the same place.
            OverlayData(idMeeting, idCategory, it.title, it.titleShort, it.description, it.descriptionHtml,
                it.contactUrl, it.contactPhone, it.lat, it.lng, it.icons)
        }

    /**
     * title, lat and lng are part of the stored row's key, so they have non-null defaults.
     */
    data class Overlay(
        @Expose @SerializedName("title") val title: String = "",
        @Expose @SerializedName("titleShort") val titleShort: String? = null,
        @Expose @SerializedName("description") val description: String? = null,
        @Expose @SerializedName("descriptionHtml") val descriptionHtml: String? = null,
        @Expose @SerializedName("contactUrl") val contactUrl: String? = null,
        @Expose @SerializedName("contactPhone") val contactPhone: String? = null,
        @Expose @SerializedName("lat") val lat: Double = 0.0,
        @Expose @SerializedName("lng") val lng: Double = 0.0,
        @Expose @SerializedName("icons") val icons: List<Icon>? = null
    ) : Serializable
}

/*
 * Holds the overlay-category list that Gson parses and turns it into OverlayCategoryData rows, one
 * per category, each given the meeting id that the caller passes.
 */
package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.data.OverlayCategoryData

import java.io.Serializable

data class MapOverlayCategories(
    @Expose
    @SerializedName("overlayCategories")
    val overlayCategories: List<OverlayCategory>? = null
) : Serializable {

    /**
     * The rows stored for the meeting's categories, in list order; null when the response has no
     * list.
     */
    fun toOverlayCategoryData(meetingId: String): List<OverlayCategoryData>? =
        overlayCategories?.map { OverlayCategoryData(it, meetingId) }
}

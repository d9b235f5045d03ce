package de.cyverix.app.common.data

import androidx.room.Entity
import de.cyverix.app.map.dom.Icon

/**
 * A point of interest of a meeting's overlay category. The key includes the position, so the same
 * title at two places makes two rows. The icons column needs a type converter.
 */
@Entity(tableName = "overlays", primaryKeys = ["meetingId", "idCategory", "title", "lat", "lng"])
data class OverlayData(
    val meetingId: String,
    val idCategory: String,
    val title: String,
    val titleShort: String?,
    val description: String?,
    val descriptionHtml: String?,
    val contactUrl: String?,
    val contactPhone: String?,
    val lat: Double,
    val lng: Double,
    val icons: List<Icon>?
)

package de.cyverix.app.common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import de.cyverix.app.map.dom.Icon
import de.cyverix.app.map.dom.OverlayCategory

/**
 * id and idMeeting form the key, so one category id used by two meetings keeps a row per meeting.
 * The icons column needs a type converter.
 */
@Entity(tableName = "overlaycategories", primaryKeys = ["id", "idMeeting"])
data class OverlayCategoryData(
    @ColumnInfo(name = "id" ) val id: String,
    @ColumnInfo(name = "idMeeting" ) val idMeeting: String,
    @ColumnInfo(name = "title" ) val title: String?,
    @ColumnInfo(name = "description" ) val description: String?,
    @ColumnInfo(name = "defaultActive" ) val defaultActive: Boolean,
    @ColumnInfo(name = "fixed" ) val fixed: Boolean,
    @ColumnInfo(name = "sortIndex" ) val sortIndex: Int,
    @ColumnInfo(name = "icons" ) val icons: List<Icon>?,
) {
    /**
     * The options fields become separate columns. The meeting id comes from the caller, not from
     * the category.
     */
    constructor(overlayCategory: OverlayCategory, idMeeting: String) : this(
        id = overlayCategory.id,
        idMeeting = idMeeting,
        title = overlayCategory.title,
        description = overlayCategory.description,
        defaultActive = overlayCategory.options.defaultActive,
        fixed = overlayCategory.options.fixed,
        sortIndex = overlayCategory.options.sortIndex,
        icons = overlayCategory.icons
    )
}

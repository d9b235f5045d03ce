/*
 * Describes the menu screen's text, images and colors as parsed from JSON. It looks up assets by
 * key and colors by list position, in the same way as the other screen classes.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

data class ScreenMenu(
    @SerializedName("captionTile") @Expose val captionTile: String = "",
    @SerializedName("title") @Expose val title: String = SHOW_MEETING_NAME_FLAG,
    @SerializedName("assets") @Expose val assets: Map<String, String> = emptyMap(),
    @SerializedName("colors") @Expose val colors: List<String> = emptyList()
) : Serializable, ColorGetter {

    companion object {

        const val SHOW_MEETING_NAME_FLAG = "_meetingname"
        const val ASSET_IMG_MENU_ICON_EARTH = "imgMenuIconEarth"
        const val ASSET_IMG_MENU_ICON_TRASH = "imgMenuIconTrash"
        /**
         * Positions 0 to 4 in this class's colors list; the values repeat other screens' constants
         * but index only this list.
         */
        const val COLOR_BACKGROUND = 0
        const val COLOR_BACKGROUND_ITEM = 1
        const val COLOR_TEXT = 2
        const val COLOR_CELL_SEPARATOR_LINE = 3
        const val COLOR_FONT_SELECTION_HEADLINE = 4
    }

    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null

    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)
}

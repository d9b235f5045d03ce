/*
 * Describes the settings screen's status bar style, images and colors as read from JSON.
 * getAssetUrl gives null for unknown keys, and getColor passes the list position and a fallback to
 * AppUtils.extractColor.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

data class ScreenSettings(
    @SerializedName("captionTile") @Expose val captionTile: String = "",
    @SerializedName("lightStatusbar") @Expose val lightStatusBar: Boolean = false,
    @SerializedName("assets") @Expose val assets: Map<String, String> = emptyMap(),
    @SerializedName("colors") @Expose val colors: List<String> = emptyList()
) : Serializable, ColorGetter {

    companion object {

        const val ASSET_IMG_MENU_ICON = "imgMenuIcon"
        /**
         * Positions 0 to 8 in colors, numbered apart from the other screens.
         * ScreenSettings.COLOR_TOOLBAR_SHADOW and ScreenHome.COLOR_TOOLBAR_SHADOW are both 8 but
         * read different lists.
         */
        const val COLOR_BACKGROUND = 0
        const val COLOR_BACKGROUND_ITEM = 1
        const val COLOR_TEXT_PRIMARY = 2
        const val COLOR_TEXT_SECONDARY = 3
        const val COLOR_CELL_SEPARATOR_LINE = 4
        const val COLOR_TOOLBAR_ITEMS = 5
        const val COLOR_TITLE_FONT_COLOR = 6
        const val COLOR_TOOLBAR_BACKGROUND = 7
        const val COLOR_TOOLBAR_SHADOW = 8
    }

    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null

    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)
}

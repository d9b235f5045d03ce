/*
 * Holds the home screen's look as read from JSON by Gson. Each property is bound to the JSON key
 * named in its @SerializedName, and a missing key leaves the constructor default. Images are
 * looked up by string key in assets through getAssetUrl. Colors are kept as a positional list of
 * strings that getColor hands to AppUtils.extractColor together with a fallback value.
 * Serializable lets a whole instance travel as one object, so every field type must stay
 * serializable too.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

data class ScreenHome(
    @SerializedName("assets") @Expose val assets: Map<String, String> = emptyMap(),
    @SerializedName("pushSettingsTooltip") @Expose val pushSettingsTooltip: Int = 0,
    @SerializedName("lightStatusbar") @Expose val lightStatusBar: Boolean = false,
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("scrollBottomUp") @Expose val scrollBottomUp: Boolean = false,
    @SerializedName("enableVerticalBounce") @Expose val enableVerticalBounce: Boolean = true,
    @SerializedName("colors") @Expose val colors: List<String> = emptyList()
) : Serializable, ColorGetter {

    companion object {

        /**
         * Keys into the assets map, passed to getAssetUrl to find an image.
         */
        const val ASSET_IMG_HEADER = "imgHeader"
        const val ASSET_IMG_HEADER_X = "imgHeaderX"
        const val ASSET_IMG_ICON_NO_PUSH = "imgIconNoPush"
        const val ASSET_IMG_ICON_PUSH = "imgIconPush"
        const val ASSET_IMG_BACKGROUND = "imgBackground"
        const val ASSET_IMG_MENU_ICON = "imgMenuIcon"
        const val ASSET_IMG_ICON_PUSH_BADGE = "imgIconPushBadge"
        const val ASSET_IMG_ICON_NO_PUSH_BADGE = "imgIconNoPushBadge"
        /**
         * Contiguous positions 0 to 16 in the colors list, so a reordered or shortened list shifts
         * which color every later constant reads.
         */
        const val COLOR_BACKGROUND = 0
        const val COLOR_TOOLBAR_ITEMS = 1
        const val COLOR_TITLE_FONT_COLOR = 2
        const val COLOR_PUSH_SETTINGS_BACKGROUND = 3
        const val COLOR_PUSH_SETTINGS_ITEM_BACKGROUND = 4
        const val COLOR_PUSH_SETTINGS_FONT_PRIMARY = 5
        const val COLOR_PUSH_SETTINGS_FONT_SECONDARY = 6
        const val COLOR_PUSH_SETTINGS_OVERLAY_BACKGROUND = 7
        const val COLOR_TOOLBAR_SHADOW = 8
        const val COLOR_TOOLBAR_BACKGROUND = 9
        const val COLOR_PUSH_SETTINGS_BUTTON_BACKGROUND = 10
        const val COLOR_PUSH_SETTINGS_BUTTON_BORDER = 11
        const val COLOR_PUSH_SETTINGS_BUTTON_TEXT = 12
        const val COLOR_SETTINGS_PROGRESS_BAR_PROGRESS = 13
        const val COLOR_SETTINGS_PROGRESS_BAR_TRACK = 14
        const val COLOR_PUSH_SETTINGS_TOOLTIP_BACKGROUND = 15
        const val COLOR_PUSH_SETTINGS_TOOLTIP_TEXT = 16
        const val SHOW_MEETING_NAME_FLAG = "_meetingname"
    }

    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)

    /**
     * Yields null for a key absent from assets, so callers must cope with a missing image.
     */
    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null
}

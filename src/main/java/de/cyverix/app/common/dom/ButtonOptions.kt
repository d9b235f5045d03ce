/*
 * Describes a button's look as read from JSON: a corner radius, named asset URLs and a list of
 * colors, read through the ColorGetter methods using the keys and indexes in the companion object.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.AppUtils

import java.io.Serializable

data class ButtonOptions(
        @SerializedName("cornerRadius") @Expose val cornerRadius: Int = 0,
        @SerializedName("assets") @Expose val assets: Map<String, String> = emptyMap(),
        @SerializedName("colors") @Expose val colors: List<String>? = null
) : Serializable, ColorGetter {

    /**
     * Looks the key up in assets, for example ASSET_IMG_BUTTON_ICON_LEFT, and gives null when it
     * is absent.
     */
    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null

    override fun getColor(colorIndex: Int, defaultValue: Int): Int {
        return AppUtils.extractColor(colors, colorIndex, defaultValue)
    }

    companion object {
        const val ASSET_IMG_BUTTON_ICON_LEFT = "imgButtonIconLeft"
        /**
         * Positions in colors passed as colorIndex: background, then border, then text.
         */
        const val COLOR_BUTTON_BACKGROUND = 0
        const val COLOR_BUTTON_BORDER = 1
        const val COLOR_BUTTON_TEXT = 2
    }
}

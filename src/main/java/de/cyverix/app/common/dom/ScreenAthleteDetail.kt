/*
 * Holds the athlete detail screen config as Gson reads it; the JSON key infoSection is singular
 * while the property infoSections is plural. getAssetUrl and getColor answer ColorGetter lookups
 * from this object's own assets map and colors list, and missing assets and colors default to
 * empty.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.AppUtils

import java.io.Serializable

/**
 * The athlete detail screen of the map: the info sections of its bottom sheet, the keys of the
 * sections on top and the sections of the map's options menu.
 */
data class ScreenAthleteDetail(
    @SerializedName("infoSection") @Expose val infoSections: List<AthleteDetailInfoSection>? = null,
    @SerializedName("infoSectionTop") @Expose val infoSectionTop: List<AthleteDetailInfoSectionTop>? = null,
    @SerializedName("mapOptions") @Expose val mapOptions: List<MapOptionsSection>? = null,
    @SerializedName("assets") @Expose val assets: Map<String, String> = emptyMap(),
    @SerializedName("colors") @Expose val colors: List<String> = emptyList()
) : Serializable, ColorGetter {

    /**
     * Null when the key is absent from assets.
     */
    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null

    /**
     * Delegates to AppUtils.extractColor with this screen's colors list.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)
}

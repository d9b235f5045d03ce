/*
 * Carries the app-wide settings read from the global object of the config JSON. These are the
 * available languages, the update intervals, the counts, the switches pushEnabled, useGA and
 * iapEnabled with iapContent, the menu, settings and about screen configs, the status bar style,
 * and assets and colors. getAssetUrl and getColor serve ColorGetter lookups from this object's own
 * map and list. A JSON lacking updateInterval and updateIntervalFavorites gives 1800 and 30
 * seconds, that is 30 minutes for the general update and half a minute for favorites. A missing
 * languagesAvailable gives a list holding only "en".
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.AppUtils

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson keeps these
 * defaults for keys missing from the JSON. updateInterval and updateIntervalFavorites are seconds.
 */
data class GlobalConfigGlobal(
    @Expose
    @SerializedName("referenceMeeting")
    val referenceMeeting: String? = null,

    @Expose
    @SerializedName("languagesAvailable")
    val languagesAvailable: List<String> = listOf("en"),

    @Expose
    @SerializedName("updateInterval")
    val updateInterval: Int = 1800,
    @Expose
    @SerializedName("updateIntervalFavorites")
    val updateIntervalFavorites: Int = 30,

    @Expose
    @SerializedName("amountRecentMeetings")
    val amountRecentMeetings: Int = 2,
    @Expose
    @SerializedName("defaultPageMaxCount")
    val defaultPageMaxCount: Int = 25,

    @Expose
    @SerializedName("pushEnabled")
    val pushEnabled: Boolean = false,
    @Expose
    @SerializedName("useGA")
    val useGA: Boolean = false,

    @Expose
    @SerializedName("iapEnabled")
    val iapEnabled: Boolean = false,
    @Expose
    @SerializedName("iapContent")
    val iapContent: List<IAPContent>? = null,

    @Expose
    @SerializedName("screenMenu")
    val screenMenu: ScreenMenu? = null,
    @Expose
    @SerializedName("screenSettings")
    val screenSettings: ScreenSettings? = null,
    /**
     * The about screen is shown with the news screen, so it has the form of a news module.
     */
    @Expose
    @SerializedName(NewsModule.GLOBAL_CONFIG_SCREEN_ABOUT_MODULE)
    val screenAbout: NewsModule? = null,

    @Expose
    @SerializedName("lightStatusbar")
    val lightStatusBar: Boolean = false,
    @Expose
    @SerializedName("assets")
    val assets: Map<String, String> = emptyMap(),
    @Expose
    @SerializedName("colors")
    val colors: List<String> = emptyList()
) : Serializable, ColorGetter {

    /**
     * Null when the key is absent from assets.
     */
    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null

    // Hands the colors list, the index and the fallback to AppUtils.extractColor, so how an index
    // is resolved is decided there and not here.
    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)
}

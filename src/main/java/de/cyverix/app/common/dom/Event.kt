/*
 * Event holds one event's display configuration, and each property carries the JSON key that Gson
 * uses for it. The assets map holds strings by asset key, read through getAssetUrl, and the colors
 * list is read by position through getColor. Those positions and keys are the companion constants.
 * The two secondary constructors build an event either from explicit assets, colors and name, or
 * by copying a default event's settings under a new name. eventName supplies a display name with
 * fallbacks, and compareTo orders events by sortOrder alone.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.cyverix.app.common.AppUtils
import java.io.Serializable

data class Event(

    @field:Expose @field:SerializedName("assets") var assets: Map<String, String> = mutableMapOf(),
    @field:Expose @field:SerializedName("colors") var colors: List<String>? = null,

    @field:Expose @field:SerializedName("name") var name: String? = null,

    @field:Expose @field:SerializedName("eventKey") var eventKey: String? = null,
    @field:Expose @field:SerializedName("sortOrder") var sortOrder: Int = 0,
    @field:Expose @field:SerializedName("eventlabelBorderWidth") var eventLabelBorderWidth: Int? = null,
    @field:Expose @field:SerializedName("eventlabelCornerRadius") var eventLabelCornerRadius: Int? = null,
    @field:Expose @field:SerializedName("userLocationEnabled") var userLocationEnabled: Boolean? = null,
    @field:Expose @field:SerializedName("myraceFeedbackCountdownSec") var myRaceFeedbackCountdownSec: Int? = null,
    @field:Expose @field:SerializedName("myraceStartStopRacetime") var myRaceStartStopRaceTime: Boolean = true,
    @field:Expose @field:SerializedName("sponsorLinks") var sponsorLinks: List<SponsorLink> = listOf(),
    @field:Expose @field:SerializedName("iapEnabled") var iapEnabled: Boolean = true,
    @field:Expose @field:SerializedName("gpsTrackingStartEnabled") var gpsTrackingStartEnabled: Boolean = true,
    @field:Expose @field:SerializedName("eventDefinition") var eventDefinition: EventDefinition? = null

) : Serializable, ColorGetter, Comparable<Event> {

    /**
     * this() leaves assets as the default empty mutable map, so the containsKey filter drops
     * nothing and every given entry is copied. The cast to MutableMap holds only because that
     * default is mutable. All other settings keep their primary-constructor defaults.
     */
    constructor(assets: Map<String, String>, colors: List<String>?, name: String?) : this() {

        // merge assets
        assets.filter { !this.assets.containsKey(it.key) }.forEach {
            (this.assets as MutableMap<String, String>)[it.key] = it.value
        }

        this.colors = colors
        this.name = name
    }

    /**
     * Copies the default event's settings, but eventDefinition stays null and
     * gpsTrackingStartEnabled stays true whatever the default event holds.
     */
    constructor(defaultEvent: Event, name: String?) : this() {

        // merge default assets
        defaultEvent.assets.filter { !this.assets.containsKey(it.key) }.forEach {
            (this.assets as MutableMap<String, String>)[it.key] = it.value
        }

        // The colors and sponsorLinks lists are assigned by reference, so this event shares those
        // list objects with defaultEvent.
        this.colors = defaultEvent.colors

        this.name = name
        this.eventKey = defaultEvent.eventKey
        this.sortOrder = defaultEvent.sortOrder
        this.eventLabelBorderWidth = defaultEvent.eventLabelBorderWidth
        this.eventLabelCornerRadius = defaultEvent.eventLabelCornerRadius
        this.userLocationEnabled = defaultEvent.userLocationEnabled
        this.myRaceFeedbackCountdownSec = defaultEvent.myRaceFeedbackCountdownSec
        this.myRaceStartStopRaceTime = defaultEvent.myRaceStartStopRaceTime
        this.sponsorLinks = defaultEvent.sponsorLinks
        this.iapEnabled = defaultEvent.iapEnabled
    }

    // ------------------------------------------------------------------------

    override fun getAssetUrl(key: String): String? {
        // assets has non-null String values, so a present key never yields null here; an absent
        // key returns null to the caller.
        return if (assets.containsKey(key)) {
            assets[key]!!
        } else {
            null
        }
    }

    /**
     * colors may be null; the index is one of the COLOR_ constants, for example COLOR_MAIN_TEXT =
     * 7, and defaultValue is passed on to AppUtils.extractColor unchanged.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int {
        return AppUtils.extractColor(colors, colorIndex, defaultValue)
    }

    // ------------------------------------------------------------------------

    val eventName: String
        get() {
            // A null or whitespace-only name falls back to eventDefinition.nameText, then to a
            // dash. For example, name "  " with nameText "Marathon" yields "Marathon", and with no
            // definition it yields "–".
            if (name == null || name!!.isBlank()) {
                if (eventDefinition != null && eventDefinition!!.nameText != null) {
                    return eventDefinition!!.nameText!!
                }
                return "–"
            }
            return name!!
        }

    /**
     * Only sortOrder counts, so two events with equal sortOrder compare as 0 even when their other
     * fields differ.
     */
    override fun compareTo(other: Event): Int {
        return sortOrder.compareTo(other.sortOrder)
    }

    companion object {
        const val KEY_DEFAULT = "_default"

        /**
         * These are positions in the colors list passed to getColor. The numbering is not
         * contiguous: 16 to 21 are not defined here, and COLOR_TEXT_CIRCLE_MAP is 25.
         */
        const val COLOR_MAIN_FILTER_BUTTON = 0
        const val COLOR_MAIN_FILTER_BUTTON_BORDER = 1
        const val COLOR_MAIN_FILTER_BUTTON_TEXT = 2
        const val COLOR_MAIN_FILTER_BUTTON_HIGHLIGHTED = 3
        const val COLOR_MAIN_FILTER_BUTTON_BORDER_HIGHLIGHTED = 4
        const val COLOR_MAIN_FILTER_BUTTON_TEXT_HIGHLIGHTED = 5

        const val COLOR_MAIN_BACKGROUND = 6
        const val COLOR_MAIN_TEXT = 7
        const val COLOR_MAIN_SECONDARY_TEXT = 8

        const val COLOR_EVENT_LABEL_BACKGROUND = 9
        const val COLOR_EVENT_LABEL_BORDER = 10
        const val COLOR_EVENT_LABEL_TEXT = 11

        const val COLOR_EVENT_LABEL_DETAIL_SCREEN_BACKGROUND = 12
        const val COLOR_EVENT_LABEL_DETAIL_SCREEN_BORDER = 13
        const val COLOR_EVENT_LABEL_DETAIL_SCREEN_TEXT = 14

        const val COLOR_TEXT_CIRCLE_LIST = 15
        const val COLOR_TEXT_CIRCLE_MAP = 25

        const val COLOR_TOP_RIGHT_LABEL_BACKGROUND = 22
        const val COLOR_TOP_RIGHT_LABEL_BORDER = 23
        const val COLOR_TOP_RIGHT_LABEL_TEXT = 24

        const val COLOR_INFO_SECTION_TOP_BACKGROUND = 26

        /**
         * Keys into the assets map, looked up through getAssetUrl.
         */
        const val ASSET_IMG_CIRCLE_LIST = "imgCircleList"
        const val ASSET_IMG_CIRCLE_MAP = "imgCircleMap"
        const val ASSET_IMG_CIRCLE_MAP_ACTIVE = "imgCircleMapActive"
        const val ASSET_IMG_FAVORITE = "imgFavorite"
        const val ASSET_IMG_FAVORITE_ACTIVE = "imgFavoriteActive"
        const val ASSET_IMG_LABEL_MAP = "imgLabelMap"
        const val ASSET_IMG_SWITCH_MAP_EVENT = "imgSwitchMapEvent"
        const val ASSET_IMG_SWITCH_MAP_USER = "imgSwitchMapUser"
    }
}

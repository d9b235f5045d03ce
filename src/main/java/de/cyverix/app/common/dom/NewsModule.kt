/*
 * Configures a news module from JSON: categories, push and display flags, an intervals setting and
 * a category bar style, on top of MeetingModule. Most flags are nullable and stay null when
 * absent, while catNavBarStyle and skipListIfSingleItem fall back to non-null defaults. The
 * companion object names the module type, the two category bar styles and fixed integer slots for
 * colors.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can call.
 */
data class NewsModule (
    @SerializedName("newsCategories")
    @Expose
    val newsCategories: List<NewsCategory>? = null,

    @SerializedName("pushEnabled")
    @Expose
    val pushEnabled: Boolean? = null,

    @SerializedName("showLoadingIndicator")
    @Expose
    val showLoadingIndicator: Boolean? = null,

    @SerializedName("showDetailScreen")
    @Expose
    val showDetailScreen: Boolean? = null,

    @SerializedName("showDateTime")
    @Expose
    val showDateTime: Boolean? = null,

    @SerializedName("groupDateTime")
    @Expose
    val groupDateTime: Boolean? = null,

    @SerializedName("intervals")
    @Expose
    val intervals: Intervals? = null,

    @SerializedName("followLink")
    @Expose
    val followLink: Boolean? = null,

    @SerializedName("catNavBarStyle")
    @Expose
    val catNavBarStyle: String = CATEGORY_TOOLBAR_STYLE_NONE,

    @SerializedName("participantPushEnabled")
    @Expose
    val participantPushEnabled: Boolean? = null,

    @SerializedName("skipListIfSingleItem")
    @Expose
    val skipListIfSingleItem: Boolean = false

) : MeetingModule() {

    companion object {
        const val TYPE = "news"
        const val GLOBAL_CONFIG_SCREEN_ABOUT_MODULE = "screenAbout"

        //CategoryToolbarStyle
        const val CATEGORY_TOOLBAR_STYLE_NONE = "none"
        /**
         * These are the two known values for catNavBarStyle, and "none" is its default when the
         * JSON omits the key.
         */
        const val CATEGORY_TOOLBAR_STYLE_ANCHORS = "anchors"

        // Color slot indices
        const val COLOR_EVENT_DETAIL_TILE_BACKGROUND = 0
        /**
         * Slots run without gaps from 0 to 22, which makes 23 slots. A new color must take 23, and
         * anything sized to hold every slot then needs 24 entries.
         */
        const val COLOR_EVENT_DETAIL_TILE_FONT = 1
        const val COLOR_EVENT_DETAIL_TILE_SHADOW = 2
        const val COLOR_MAIN_BACKGROUND = 3
        const val COLOR_MAIN_TEXT = 4
        const val COLOR_MAIN_TABLE_ROW_BACKGROUND = 5
        const val COLOR_MAIN_TABLE_ROW_BORDER = 6
        const val COLOR_MAIN_IMAGE_ROW_BACKGROUND = 7
        const val COLOR_MAIN_CATEGORY_HEADLINE_BACKGROUND = 8
        const val COLOR_MAIN_CATEGORY_HEADLINE_TEXT = 9
        const val COLOR_TOOLBAR_SHADOW = 10
        const val COLOR_TOOLBAR_BACKGROUND = 11
        const val COLOR_TOOLBAR_ITEMS = 12
        const val COLOR_TITLE_FONT_COLOR = 13
        const val COLOR_MAIN_ITEM_DATE_LABEL_BACKGROUND = 14
        const val COLOR_MAIN_ITEM_DATE_LABEL_TEXT = 15
        const val COLOR_CATEGORY_TOOLBAR_BACKGROUND = 16
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_ACTIVE = 17
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_INACTIVE = 18
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_ACTIVE = 19
        const val COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_INACTIVE = 20
        const val COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_ACTIVE = 21
        const val COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_INACTIVE = 22

    }
}

/*
 * Describes the settings of a tracking module as a Gson-mapped data class, where each constructor
 * property is bound to a JSON key of the same name and marked with Expose. Nested settings come as
 * StartConditions, Intervals, Content and LocationFilter objects, and the rest are flags, a style
 * string, an integer and two mode strings. The companion object holds the module's name and type
 * strings, the expected mode values, integer color slots and string asset keys for other code to
 * compare against or look up.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it,
 * and keys missing from the JSON then keep these defaults: allowRestartTrackingAfterLastPosChange
 * stays 60 and uploadDataMode stays location. The nullable Boolean flags stay null when absent, so
 * callers must tell unset apart from false.
 */
data class TrackingModule(
	@Expose
	@SerializedName("startConditions")
	val startConditions: StartConditions? = null,

	@Expose
	@SerializedName("intervals")
	val intervals: Intervals? = null,

	@Expose
	@SerializedName("content")
	val content: Content? = null,

	@Expose
	@SerializedName("catNavBarStyle")
	val catNavBarStyle: String? = null,

	@Expose
	@SerializedName("locationFilter")
	val locationFilter: LocationFilter? = null,

	@Expose
	@SerializedName("confirmStart")
	val confirmStart: Boolean? = null,

	@Expose

	@SerializedName("confirmStopNotFinished")
	val confirmStopNotFinished: Boolean? = null,

	@Expose
	@SerializedName("raceSessionsEnabled")
	val raceSessionsEnabled: Boolean? = null,

	@Expose
	@SerializedName("askForFavoritePush")
	val askForFavoritePush: Boolean? = null,

	@Expose
	@SerializedName("allowRestartTrackingAfterLastPosChange")
	val allowRestartTrackingAfterLastPosChange: Int = 60,

	@Expose
	@SerializedName("storeUserLocationMode")
	val storeUserLocationMode: String = STORE_LOCATION_MODE_NEVER,

	@Expose
	@SerializedName("uploadDataMode")
	val uploadDataMode: String = UPLOAD_DATA_MODE_LOCATION

) : MeetingModule() {

	companion object {

		/**
		 * NAME and TYPE hold the same string, tracking.
		 */
		const val NAME = "tracking"
		const val TYPE = "tracking"

		/**
		 * These are the values expected in storeUserLocationMode. The field is a plain String, so
		 * any other value from the JSON is kept as it is, and nothing here rejects it.
		 */
		const val STORE_LOCATION_MODE_NEVER = "never"
		const val STORE_LOCATION_MODE_FOREVER = "forever"
		const val STORE_LOCATION_MODE_UNTIL_DNS = "untildns"

		/**
		 * These are the values expected in uploadDataMode, held as plain strings in the same way,
		 * with location as the constructor default.
		 */
		const val UPLOAD_DATA_MODE_NONE = "none"
		const val UPLOAD_DATA_MODE_LOCATION = "location"
		const val UPLOAD_DATA_MODE_DISTANCE = "distance"
		const val UPLOAD_DATA_MODE_ALL = "all"


		/**
		 * Color slots are consecutive integers from 0 to 49, with no gaps or repeats. The tutorial
		 * top background takes 26, after the tutorial dots. A new slot should take 50 to stay
		 * distinct.
		 */
		const val COLOR_EVENT_DETAIL_TILE_BACKGROUND = 0
		const val COLOR_EVENT_DETAIL_TILE_FONT = 1
		const val COLOR_EVENT_DETAIL_TILE_SHADOW = 2

		const val COLOR_LOGIN_BACKGROUND = 3
		const val COLOR_LOGIN_TEXT = 4
		const val COLOR_LOGIN_TEXT_FIELD_BACKGROUND = 5
		const val COLOR_LOGIN_TEXT_FIELD_BORDER = 6
		const val COLOR_LOGIN_TEXT_TEXT_FIELD = 7
		const val COLOR_LOGIN_PLACEHOLDER_TEXT_TEXT_FIELD = 8

		const val COLOR_MY_TRACKING_TOP_BACKGROUND = 9
		const val COLOR_MY_TRACKING_TOP_TEXT_PRIMARY = 10
		const val COLOR_MY_TRACKING_TOP_TEXT_SECONDARY = 11

		const val COLOR_MY_TRACKING_BOTTOM_BACKGROUND = 12
		const val COLOR_MY_TRACKING_BOTTOM_TEXT_PRIMARY = 13
		const val COLOR_MY_TRACKING_BOTTOM_TEXT_SECONDARY = 14

		//swipe dots
		const val COLOR_MY_TRACKING_SWIPE_DOT_ACTIVE = 15
		const val COLOR_MY_TRACKING_SWIPE_DOTS_INACTIVE = 16

		const val COLOR_MY_TRACKING_TRACKING_STATUS_BACKGROUND_ACTIVE = 17
		const val COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_ACTIVE = 18

		const val COLOR_MY_TRACKING_TRACKING_STATUS_BACKGROUND_INACTIVE = 19
		const val COLOR_MY_TRACKING_TRACKING_STATUS_TEXT_INACTIVE = 20

        //tutorial
		const val COLOR_TUTORIAL_BACKGROUND = 21
		const val COLOR_TUTORIAL_TOP_TEXT = 22
		const val COLOR_TUTORIAL_BOTTOM_TEXT = 23
		const val COLOR_TUTORIAL_SWIPE_DOT_ACTIVE = 24
		const val COLOR_TUTORIAL_SWIPE_DOTS_INACTIVE = 25
        const val COLOR_TUTORIAL_TOP_BACKGROUND = 26


		const val COLOR_TOOLBAR_SHADOW = 27
		const val COLOR_TOOLBAR_BACKGROUND = 28
		const val COLOR_TOOLBAR_ITEMS = 29
		const val COLOR_TITLE_FONT_COLOR = 30


		const val COLOR_CATEGORY_TOOLBAR_BACKGROUND = 31
		const val COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_ACTIVE = 32
		const val COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_INACTIVE = 33
		const val COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_ACTIVE = 34
		const val COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_INACTIVE = 35
		const val COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_ACTIVE = 36
		const val COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_INACTIVE = 37


		//login button
		const val COLOR_LOGIN_BUTTON_BACKGROUND = 38
		const val COLOR_LOGIN_BUTTON_BORDER = 39
		const val COLOR_LOGIN_BUTTON_TEXT = 40


		const val COLOR_MY_RACE_TOOLBAR_SHADOW = 41
		const val COLOR_MY_RACE_TOOLBAR_BACKGROUND = 42
		const val COLOR_MY_RACE_TOOLBAR_ICON = 43
		const val COLOR_MY_RACE_TOOLBAR_TITLE = 44

		const val COLOR_MY_RACE_TRACKING_STATUS_LABEL_BACKGROUND = 45
		const val COLOR_MY_RACE_TRACKING_STATUS_LABEL_TEXT = 46

		const val COLOR_MY_TRACKING_BUTTON_BACKGROUND = 47
		const val COLOR_MY_TRACKING_BUTTON_BORDER = 48
		const val COLOR_MY_TRACKING_BUTTON_TEXT = 49

		/**
		 * Asset keys are plain string names, unlike the integer color slots, and each of these
		 * eleven values is distinct.
		 */
		const val ASSET_IMG_HEADER_TUTORIAL  = "imgHeaderTutorial"
		const val ASSET_IMG_MENU_LABEL_GPS_ACTIVE  = "imgMenuLabelGPSActive"
		const val ASSET_IMG_MENU_LABEL_LOGGED_IN   = "imgMenuLabelLoggedIn"
		const val ASSET_IMG_MENU_LABEL_DEFAULT  =  "imgMenuLabelDefault"
		const val ASSET_IMG_CHECKMARK =  "imgCheckmark"
		const val ASSET_IMG_BUTTON_TRACKING = "imgButtonTracking"
		const val ASSET_IMG_BUTTON_TRACKING_ACTIVE  = "imgButtonTrackingActive"
		const val ASSET_IMG_BUTTON_MAP = "imgButtonMap"
		const val ASSET_IMG_BUTTON_MAP_ACTIVE = "imgButtonMapActive"
		const val ASSET_IMG_BUTTON_LOGOUT = "imgButtonLogout"
		const val ASSET_IMG_BUTTON_LOGOUT_ACTIVE  = "imgButtonLogoutActive"


	}

}

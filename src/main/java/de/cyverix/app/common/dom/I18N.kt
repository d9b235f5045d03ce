/*
 * Resolves user-facing text by looking a string key up in a flat map of translations. If the key
 * is absent or its text is blank, it falls back to a built-in default. The map is filled through
 * JSON deserialization, as the Gson annotations on its field show, or is empty in the shared
 * NULL_OBJECT, and nothing in the class writes to it afterwards. Callers either pass a Key
 * constant, which carries both the lookup key and its fallback, or pass a raw key together with
 * their own fallback. Both lookups only read the map and never return null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Collections

class I18N private constructor(
    @Expose @SerializedName("strings") val strings: Map<String, String>
) : Serializable {

    /**
     * Resolves a Key in one expression: it looks up key.key, drops the hit if it is empty or
     * whitespace-only, and otherwise falls back to key.defaultStr. Example: with strings =
     * {"mtapp.header.title" to "  "}, getString(Key.HEADER_TITLE) ignores the blank entry and
     * returns "*** Home". With {"mtapp.header.title" to "Start"} it returns "Start".
     */
    fun getString(key: Key): String {
        // Because of the safe call, a strings field that is null at run time yields the default
        // instead of a NullPointerException.
        return strings?.get(key.key)?.takeIf { it.isNotBlank() } ?: key.defaultStr
    }

    /**
     * Applies the same blank-means-missing rule as getString(Key), but the caller supplies both
     * the key and the fallback. A null key skips the lookup entirely and returns defaultStr, so an
     * optional key can be passed straight through. Example: getString(null, "Run") returns "Run".
     * getString("mtapp.events.KM.name", "Run") returns the map's text for that key when it is
     * non-blank, else "Run".
     */
    fun getString(key: String?, defaultStr: String): String {
        // Checking key for null first is what lets the nullable parameter be used as a map key
        // under Kotlin's typing. Checking strings gives the same null fallback as getString(Key).
        return if (strings != null && key != null) {
            // takeIf turns "" and whitespace-only text into null so the elvis operator picks
            // defaultStr. A translation made only of spaces is therefore treated exactly like a
            // missing key.
            strings[key]?.takeIf { it.isNotBlank() } ?: defaultStr
        } else defaultStr
    }

    /**
     * Each constant pairs a lookup key in the translations map with a fallback text. Most
     * fallbacks start with "*** ", which makes a fallback visibly different from a translation on
     * screen; others are the key itself, an empty string, or plain text. Keys are not unique:
     * several constants share one key, so they resolve to the same translation and differ only in
     * fallback. Placeholders follow more than one convention. %d and %s are java.util.Formatter
     * conversions, while %@ and %1$@ are not, so String.format throws on text containing them, and
     * such text has to be filled another way.
     */
    enum class Key(val key: String, val defaultStr: String) {
        /**
         * Shown as "*** Home" whenever the map has no non-blank text for mtapp.header.title, which
         * includes every lookup on NULL_OBJECT.
         */
        HEADER_TITLE("mtapp.header.title","*** Home"),
        FAVORITES_TITLE("mtapp.favorites.title","*** Track My Favorites"),
        /**
         * Lookups match the key string exactly, so the JSON must use "search_placeholder" even
         * though the enum name says SEARCH_HINT.
         */
        FAVORITES_SEARCH_HINT("mtapp.favorites.search_placeholder","*** Last name or bib number"),
        FAVORITES_ADD("mtapp.favorites.add","*** add"),
        FAVORITES_MAP("mtapp.favorites.map","*** map"),
        FAVORITES_MESSAGE_HEADLINE_NORESULTS("mtapp.favorites.message_headline_noresults","*** no results found"),
        FAVORITES_MESSAGE_CONTENT_NORESULTS("mtapp.favorites.message_content_noresults","*** Try searching by first name, last name or bib number."),
        FAVORITES_MESSAGE_CONTENT_HINT("mtapp.favorites.message_content_hint","*** Search by first name, last name or bib number."),
        FAVORITES_MESSAGE_HEADLINE_MAX_FAVORITES("mtapp.favorites.message_headline_max_favorites","*** Favourite limit"),
        FAVORITES_MESSAGE_CONFIRM_MAX_FAVORITES("mtapp.favorites.message_confirm_max_favorites","*** OK"),
        /**
         * The %d takes an integer. For example, String.format(text, 50) gives "*** The maximum
         * number of favorites has been reached. You cannot add more than 50 favorites."
         */
        FAVORITES_MESSAGE_CONTENT_MAX_FAVOURITES("mtapp.favorites.message_content_max_favourites","*** The maximum number of favorites has been reached. You cannot add more than %d favorites."),
        FAVORITES_FILTER_EVENT("mtapp.favorites.filter_event","*** event"),
        FAVORITES_MESSAGE_HEADLINE_NOSELECTED("mtapp.favorites.message_headline_noselected","*** You don't have favourites selected yet."),
        /**
         * The two \n escapes put a blank line between the sentences. The single %d takes the
         * favourites limit, as in MAX_FAVOURITES above.
         */
        FAVORITES_MESSAGE_CONTENT_NOSELECTED("mtapp.favorites.message_content_noselected","*** Use + Add below and add your friends you want to follow.\n\nYou can add up to %d favourites."),
        FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR("mtapp.favorites.message_content_noselected_searchbar","*** Use search above and add your friends you want to follow.\n\nYou can add up to %d favorites."),
        /**
         * Mixes %d with %@ in one string, so this fallback cannot be passed to String.format as it
         * stands.
         */
        FAVORITES_MESSAGE_SEARCHRESULT_COUNT("mtapp.favorites.message_searchresult_count","*** %d search results for '%@'"),
        /**
         * %@ is the only placeholder here, in the same non-Formatter style as the search result
         * count above.
         */
        FAVORITES_MESSAGE_DELETED("mtapp.favorites.message_deleted","*** %@ removed from favorites"),
        FAVORITES_BUTTON_UNDO("mtapp.favorites.button_undo","*** Undo"),
        /**
         * FAVORITES_FILTER_EVENT and this constant share a fallback but not a key, so each can be
         * translated on its own. The same holds for LEADERBOARD_MEN, WOMEN and MIXED against the
         * GENERAL_ constants further down.
         */
        LEADERBOARD_TITLE("mtapp.leaderboard.title","*** Leaderboard"),
        LEADERBOARD_FILTER_EVENT("mtapp.leaderboard.filter_event","*** event"),
        LEADERBOARD_FILTER_GENDER("mtapp.leaderboard.filter_gender","*** gender"),
        LEADERBOARD_FILTER_AGEGROUP("mtapp.leaderboard.filter_agegroup","*** age group"),
        LEADERBOARD_FILTER_SPLIT("mtapp.leaderboard.filter_split","*** split"),
        LEADERBOARD_MEN("mtapp.leaderboard.men","*** men"),
        LEADERBOARD_WOMEN("mtapp.leaderboard.women","*** women"),
        LEADERBOARD_MIXED("mtapp.leaderboard.mixed","*** mixed"),
        /**
         * The tracking constants below all use keys under "mtapp.tracking."; the map is flat, so
         * that prefix is just part of each key string.
         */
        TRACKING_TITLE("mtapp.tracking.title","*** Track My Race"),
        TRACKING_HOME("mtapp.tracking.home","*** Home"),
        TRACKING_LIVE("mtapp.tracking.live","*** Live"),
        TRACKING_SPLITS("mtapp.tracking.splits","*** splits"),
        TRACKING_DIFF("mtapp.tracking.diff","*** Diff"),
        TRACKING_PREDICTED("mtapp.tracking.predicted","*** Estimated"),
        TRACKING_START_TRACKING("mtapp.tracking.start_tracking","*** Start Tracking"),
        /**
         * In a Kotlin string "$@" is not a template, because @ cannot start an identifier. "%1$@"
         * here therefore holds the same characters as "%1\$@" written with an escaped dollar at
         * GLOBAL_LABEL_ONEFAVORITE. The \n after "Hi," puts the placeholder on its own line.
         */
        TRACKING_TUTORIAL_SCREEN0_HEADER("mtapp.tracking.tutorial_screen0_header","*** Hi, \n%1$@"),
        TRACKING_TUTORIAL_SCREEN0_CONTENT("mtapp.tracking.tutorial_screen0_content","*** Use the My Race feature to share your position along the route by pressing the 'Start Tracking' button."),
        /**
         * Same fallback as screen 0, with a separate key per tutorial screen so each header can be
         * translated differently.
         */
        TRACKING_TUTORIAL_SCREEN1_HEADER("mtapp.tracking.tutorial_screen1_header","*** Hi, \n%1$@"),
        TRACKING_TUTORIAL_SCREEN1_CONTENT("mtapp.tracking.tutorial_screen1_content","*** You can control who can follow you using your GPS position. Check the GPS setting on the settings page."),
        TRACKING_TUTORIAL_SCREEN2_HEADER("mtapp.tracking.tutorial_screen2_header","*** Hi, \n%1$@"),
        TRACKING_TUTORIAL_SCREEN2_CONTENT("mtapp.tracking.tutorial_screen2_content","*** Remember to press Stop Tracking at the end of the sportive."),
        TRACKING_TUTORIAL_END("mtapp.tracking.tutorial_end","*** CONTINUE"),
        TRACKING_TUTORIAL_NEXT("mtapp.tracking.tutorial_next","*** NEXT"),
        TRACKING_TUTORIAL_PUSH_SETTINGS("mtapp.tracking.tutorial_push_settings","*** Push Notifications"),
        TRACKING_TITLE_HOME("mtapp.tracking.title_home","*** Home"),
        TRACKING_TITLE_MAIN("mtapp.tracking.title_main","*** Live"),
        TRACKING_TITLE_PREDICTED("mtapp.tracking.title_predicted","*** Calc"),
        TRACKING_TITLE_DIFF("mtapp.tracking.title_diff","*** Diff"),
        TRACKING_TITLE_SPLITS("mtapp.tracking.title_splits","*** splits"),
        TRACKING_STOP_TRACKING("mtapp.tracking.stop_tracking","*** Stop Tracking"),
        TRACKING_HELP_REGID("mtapp.tracking.help_regid","*** Where is my Registration ID?"),
        TRACKING_LOGIN_TEXT("mtapp.tracking.login_text","*** Login with your RegistrationID and last name."),
        TRACKING_PLACEHOLDER_REGID("mtapp.tracking.placeholder_regid","*** RegistrationID"),
        TRACKING_PLACEHOLDER_LASTNAME("mtapp.tracking.placeholder_lastname","*** Last Name"),
        TRACKING_LOGIN_BUTTON("mtapp.tracking.login_button","*** LOGIN"),
        TRACKING_MESSAGE_HEADLINE_REGID_NOTFOUND("mtapp.tracking.message_headline_regid_notfound","*** Sorry!"),
        TRACKING_MESSAGE_CONTENT_REGID_NOTFOUND("mtapp.tracking.message_content_regid_notfound","*** Registration ID not found."),
        TRACKING_MESSAGE_CONFIRM_REGID_NOTFOUND("mtapp.tracking.message_confirm_regid_notfound","*** OK"),
        TRACKING_MESSAGE_HEADLINE_LOGIN_FAILED("mtapp.tracking.message_headline_login_failed","*** Sorry!"),
        TRACKING_MESSAGE_CONTENT_LOGIN_FAILED("mtapp.tracking.message_content_login_failed","*** Login failed."),
        TRACKING_MESSAGE_CONFIRM_LOGIN_FAILED("mtapp.tracking.message_confirm_login_failed","*** OK"),
        TRACKING_NODATA("mtapp.tracking.nodata","*** there are currently no results available"),
        TRACKING_CAPTION_NAME("mtapp.tracking.caption_name","*** name"),
        TRACKING_CAPTION_RACETIME("mtapp.tracking.caption_racetime","*** racetime"),
        TRACKING_CAPTION_DIFF("mtapp.tracking.caption_diff","*** last leg"),
        TRACKING_CAPTION_SPLITS("mtapp.tracking.caption_splits","*** last split time"),
        TRACKING_CAPTION_FINISHTIME("mtapp.tracking.caption_finishtime","*** finish time"),
        TRACKING_MAP("mtapp.tracking.map","*** map"),
        TRACKING_LOGOUT("mtapp.tracking.logout","*** Logout"),
        TRACKING_STOP("mtapp.tracking.stop","*** Stop Tracking"),
        TRACKING_START("mtapp.tracking.start","*** Start Tracking"),
        TRACKING_CAPTION_LASTSPOTTED("mtapp.tracking.caption_lastspotted","*** last spotted"),
        TRACKING_CAPTION_PREDICTED("mtapp.tracking.caption_predicted","*** predicted finish"),
        TRACKING_CAPTION_MINKM("mtapp.tracking.caption_minkm","*** min/km"),
        TRACKING_CAPTION_MINMILE("mtapp.tracking.caption_minmile","*** min/mile"),
        /**
         * These four logout keys are reused verbatim by TRACKING_HEADLINE_LOGOUT through
         * TRACKING_ABORT_LOGOUT near the end of the enum.
         */
        TRACKING_MESSAGE_HEADLINE_LOGOUT("mtapp.tracking.message_headline_logout","*** Logout"),
        TRACKING_MESSAGE_CONTENT_LOGOUT("mtapp.tracking.message_content_logout","*** You are about to log out. Tracking of your position data will be stopped when you log out. Do you want to proceed?"),
        TRACKING_MESSAGE_CONFIRM_LOGOUT("mtapp.tracking.message_confirm_logout","*** Logout"),
        TRACKING_MESSAGE_ABORT_LOGOUT("mtapp.tracking.message_abort_logout","*** Cancel"),
        TRACKING_MESSAGE_HEADLINE_STOP("mtapp.tracking.message_headline_stop","*** Stop Tracking"),
        TRACKING_MESSAGE_CONTENT_STOP("mtapp.tracking.message_content_stop","*** You are about to turn off the tracking of your position data. Do you want to proceed?"),
        TRACKING_MESSAGE_CONFIRM_STOP("mtapp.tracking.message_confirm_stop","*** Turn off"),
        TRACKING_MESSAGE_ABORT_STOP("mtapp.tracking.message_abort_stop","*** Cancel"),
        TRACKING_MESSAGE_HEADLINE_NOTACTIVE("mtapp.tracking.message_headline_notactive","*** Tracking not active"),
        TRACKING_MESSAGE_CONTENT_NOTACTIVE("mtapp.tracking.message_content_notactive","*** Tracking can be started only on race day. Please don't forget to start tracking here when you are in the start area."),
        TRACKING_MESSAGE_CONFIRM_NOTACTIVE("mtapp.tracking.message_confirm_notactive","*** OK"),
        /**
         * These three fallbacks repeat their own keys after the prefix. The enum names say
         * IN_PROCESS while the keys say already_tracking, so code has to refer to them by the enum
         * name.
         */
        TRACKING_MESSAGE_IN_PROCESS_TITLE("mtapp.tracking.message_headline_already_tracking","*** mtapp.tracking.message_headline_already_tracking"),
        TRACKING_MESSAGE_IN_PROCESS_CONTENT("mtapp.tracking.message_content_already_tracking","*** mtapp.tracking.message_content_already_tracking"),
        TRACKING_MESSAGE_IN_PROCESS_CONFIRM("mtapp.tracking.message_confirm_already_tracking","*** mtapp.tracking.message_confirm_already_tracking"),
        /**
         * Keys under "mtapp.screenAthleteDetail." contain upper-case letters. Map lookup is
         * case-sensitive, so the JSON must match this spelling exactly.
         */
        SCREENATHLETEDETAIL_TITLE("mtapp.screenAthleteDetail.title","*** Athlete Detail"),
        SCREENATHLETEDETAIL_FINISH_TIME("mtapp.screenAthleteDetail.finish_time","*** Finish time"),
        SCREENATHLETEDETAIL_RACE_TIME("mtapp.screenAthleteDetail.race_time","*** Race time"),
        SCREENATHLETEDETAIL_CHIP("mtapp.screenAthleteDetail.chip","*** Chip"),
        SCREENATHLETEDETAIL_VIDEO("mtapp.screenAthleteDetail.video","*** Video"),
        SCREENATHLETEDETAIL_GPS("mtapp.screenAthleteDetail.gps","*** GPS"),
        SCREENATHLETEDETAIL_SPLIT("mtapp.screenAthleteDetail.split","*** Split"),
        SCREENATHLETEDETAIL_DIFF("mtapp.screenAthleteDetail.diff","*** Diff"),
        SCREENATHLETEDETAIL_TIME("mtapp.screenAthleteDetail.time","*** Time"),
        SCREENATHLETEDETAIL_AGEGROUP("mtapp.screenAthleteDetail.agegroup","*** age group"),
        SCREENATHLETEDETAIL_STARTGROUP("mtapp.screenAthleteDetail.startgroup","*** start group"),
        SCREENATHLETEDETAIL_START_NO("mtapp.screenAthleteDetail.start_no","*** number"),
        SCREENATHLETEDETAIL_TEAM("mtapp.screenAthleteDetail.team","*** team"),
        SCREENATHLETEDETAIL_EVENT("mtapp.screenAthleteDetail.event","*** event"),
        SCREENATHLETEDETAIL_TIMINGSOURCE("mtapp.screenAthleteDetail.timingsource","*** source"),
        /**
         * These single-title entries follow the same rule: the translation wins when non-blank,
         * otherwise the prefixed English text is shown.
         */
        NEWS_TITLE("mtapp.news.title","*** Spectator Info"),
        FACEBOOK_TITLE("mtapp.facebook.title","*** Facebook"),
        INSTAGRAM_TITLE("mtapp.instagram.title","*** Instagram"),
        SOCIALWALL_TITLE("mtapp.socialwall.title","*** Social Wall"),
        LIVESTREAM_TITLE("mtapp.livestream.title","*** Live Stream"),
        SCREENMENU_TITLE("mtapp.screenMenu.title","*** Menu"),
        SCREENSETTINGS_TITLE("mtapp.screenSettings.title","*** Settings"),
        SCREENSETTINGS_PRIVATE("mtapp.screenSettings.private","*** Private"),
        SCREENSETTINGS_PUBLIC("mtapp.screenSettings.public","*** Public"),
        SCREENSETTINGS_PRIVATE_DESCRIPTION("mtapp.screenSettings.private_description","*** Your location on the route is predicted based on when you cross a timing point."),
        SCREENSETTINGS_PUBLIC_DESCRIPTION("mtapp.screenSettings.public_description","*** Your location on the route is predicted based on your GPS position which is visible to friends, family and members of the public online via the website and the app."),
        SCREENSETTINGS_HEADLINE_PRIVACY("mtapp.screenSettings.headline_privacy","*** GPS Setting"),
        SCREENSETTINGS_HEADLINE_UNITS("mtapp.screenSettings.headline_units","*** Units"),
        SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS("mtapp.screenSettings.headline_push_notification","*** Push Notifications"),
        SCREENSETTINGS_PUSH_NOTIFICATIONS_APPLY_BUTTON("mtapp.screenSettings.push_notification.apply","*** apply"),
        SCREENSETTINGS_PUSH_NOTIFICATIONS_CLOSE_BUTTON("mtapp.screenSettings.push_notification.close","*** close"),
        SCREENSETTINGS_LABEL_APP_PUSH_NOTIFICATIONS_DISABLED("mtapp.screenSettings.label_app_push_notifications_disabled","*** Your app push notifications are disabled. Please enable them in Android app settings."),
        /**
         * Some fallbacks are wrapped in "***" on both sides. Lookup treats them no differently,
         * and the markers stay in the returned text.
         */
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE("mtapp.screenSettings.app_push_notifications_disabled_title","*** Notifications disabled ***"),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT("mtapp.screenSettings.app_push_notifications_disabled_content","*** Your app is missing the permission to post notifications. To enable them please visit app settings. ***"),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE("mtapp.screenSettings.app_push_notifications_disabled_continue","*** CONTINUE ***"),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS("mtapp.screenSettings.app_push_notifications_disabled_settings","*** SETTINGS ***"),
        SCREENSETTINGS_KM("mtapp.screenSettings.km","*** Kilometers"),
        SCREENSETTINGS_MILES("mtapp.screenSettings.miles","*** Miles"),
        /**
         * The event codes KM, HM, STA and _all are literal segments of these keys, so
         * "mtapp.events._all.name" must appear in the map with the underscore.
         */
        EVENTS_KM_NAME("mtapp.events.KM.name","*** Marathon"),
        EVENTS_HM_NAME("mtapp.events.HM.name","*** Half Marathon"),
        EVENTS_STA_NAME("mtapp.events.STA.name","*** Relay Marathon"),
        EVENTS__ALL_NAME("mtapp.events._all.name","*** All"),
        /**
         * A separate ".android" variant of this headline and content exists at
         * GENERAL_MESSAGE_HEADLINE_GPS_DISABLED_ANDROID. Both are independent keys with their own
         * fallbacks.
         */
        GENERAL_MESSAGE_HEADLINE_GPS_DISABLED("mtapp.general.message_headline_gps_disabled","*** Location Services disabled"),
        GENERAL_MESSAGE_CONTENT_GPS_DISABLED("mtapp.general.message_content_gps_disabled","*** Location Services are disabled on this device. To display your current location on the map, please activate the Location Services in the Settings app."),
        GENERAL_MESSAGE_CONFIRM_GPS_DISABLED("mtapp.general.message_confirm_gps_disabled","*** OK"),
        GENERAL_MESSAGE_HEADLINE_GPS_DENIED("mtapp.general.message_headline_gps_denied","*** Location Services denied"),
        GENERAL_MESSAGE_CONTENT_GPS_DENIED("mtapp.general.message_content_gps_denied","*** You have denied the access to GPS data for this app. To display your current location on the map, please allow access to Location Services for this app in the Settings app."),
        GENERAL_MESSAGE_CONFIRM_GPS_DENIED("mtapp.general.message_confirm_gps_denied","*** OK"),
        GENERAL_MESSAGE_CONTENT_LOADING("mtapp.general.message_content_loading","*** Loading event data."),
        GENERAL_MESSAGE_CONTENT_OFFLINE("mtapp.general.message_content_offline","*** This app requires an internet connection."),
        GENERAL_MESSAGE_CONFIRM_RETRY("mtapp.general.message_confirm_retry","*** RETRY"),
        TRACKING_CAPTION_PARTINFO_CLUB("mtapp.tracking.caption_partinfo_club","*** club"),
        TRACKING_CAPTION_PARTINFO_AGEGROUP("mtapp.tracking.caption_partinfo_agegroup","*** age group"),
        TRACKING_CAPTION_PARTINFO_STARTGROUP("mtapp.tracking.caption_partinfo_startgroup","*** start group"),
        TRACKING_CAPTION_PARTINFO_DISTANCE("mtapp.tracking.caption_partinfo_distance","*** distance"),
        SCREENSETTINGS_HOME("mtapp.screenSettings.home","*** Home"),
        SCREENMENU_HOME("mtapp.screenMenu.home","*** Home"),
        GENERAL_MEN("mtapp.general.men","*** men"),
        GENERAL_WOMEN("mtapp.general.women","*** women"),
        GENERAL_MIXED("mtapp.general.mixed","*** mixed"),
        SCREENSETTINGS_UNIT_DESCRIPTION("mtapp.screenSettings.unit_description","*** Displayed unit are either metric or imperial"),
        /**
         * The value under this key is returned like any other string; nothing here checks that it
         * forms a usable address, and the fallback carries the "*** " prefix too.
         */
        TRACKING_HELP_REGID_URL("mtapp.tracking.help_regid_url","*** http://en.event-site.example/faq/#anchorsection2"),
        TRACKING_LOGIN_RELAY_HELP_URL("mtapp.tracking.login_relay_help_url","*** http://en.event-site.example/faq/#anchorsection2"),
        /**
         * %s is a plain Formatter conversion. For example, String.format(text, "Team A") gives
         * "*** You are member of 'Team A'. Please choose your name."
         */
        TRACKING_LOGIN_RELAY_TEXT("mtapp.tracking.login_relay_text","*** You are member of '%s'. Please choose your name."),
        TRACKING_LOGIN_RELAY_BUTTON("mtapp.tracking.login_relay_button","*** apply"),
        TRACKING_LOGIN_RELAY_HELP_TEXT("mtapp.tracking.login_relay_help_text","*** WHY AM I NOT IN THE LIST?"),
        TRACKING_LOGIN_RELAY_FAILED("mtapp.tracking.login_relay_failed","*** Select one person first"),
        GENERAL_SHARE_TITLE("mtapp.general.share.title","*** Share Athlete Details Website"),
        /**
         * The ".android" suffix is part of the key string and has no meaning to the lookup beyond
         * making it a distinct key.
         */
        GENERAL_MESSAGE_HEADLINE_GPS_DISABLED_ANDROID("mtapp.general.message_headline_gps_disabled.android","*** GPS disabled - tracking not possible"),
        GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID("mtapp.general.message_content_gps_disabled.android","*** You have to enable GPS if you want to use tracking functionality"),
        TRACKING_MESSAGE_CONTENT_STOP_ANDROID("mtapp.tracking.message_content_stop.android","*** Tracking of your position has been stopped"),
        LEADERBOARD_MESSAGE_CONTENT_NORESULTS("mtapp.leaderboard.message_content_noresults","*** there are currently no results available"),
        LEADERBOARD_FILTER_BUTTON_APPLY("mtapp.leaderboard.filter_button_apply","*** Apply"),
        SCREENATHLETEDETAIL_HEADLINE_MISSING_MAP_VIEW_PERMISSIONS("mtapp.screenAthleteDetail.headline_missing_map_view_permissions","*** Missing map view permissions"),
        SCREENATHLETEDETAIL_CONTENT_MISSING_MAP_VIEW_PERMISSIONS("mtapp.screenAthleteDetail.content_missing_map_view_permissions","*** You have to grant all requested permissions if you want to use map view"),
        GLOBAL_HEADLINE("mtapp.global.headline","*** Events"),
        GLOBAL_PLACEHOLDER_SEARCH("mtapp.global.placeholder_search","*** Search"),
        GLOBAL_HEADLINE_MYEVENTS("mtapp.global.headline_myevents","*** My Events"),
        /**
         * This constant and GLOBAL_HEADLINE_UPCOMING_ALL share the key
         * "mtapp.global.headline_upcoming". A present translation is returned for both; only when
         * it is missing or blank do they differ, giving "*** Upcoming Events" or "*** Events".
         */
        GLOBAL_HEADLINE_UPCOMING_REST("mtapp.global.headline_upcoming","*** Upcoming Events"),
        GLOBAL_HEADLINE_UPCOMING_ALL("mtapp.global.headline_upcoming","*** Events"),
        GLOBAL_LABEL_MYRACE("mtapp.global.label_myrace","*** Logged into My Race"),
        GLOBAL_LABEL_RECENTLYVIEWED("mtapp.global.label_recentlyviewed","*** Recently viewed"),
        /**
         * "\$" escapes the dollar sign, so the stored text is "*** %1$@ favorite". The singular
         * and plural forms are separate keys, and choosing between them is left to the caller.
         */
        GLOBAL_LABEL_ONEFAVORITE("mtapp.global.label_onefavorite","*** %1\$@ favorite"),
        GLOBAL_LABEL_NFAVORITES("mtapp.global.label_nfavorites","*** %1\$@ favorites"),
        GENERAL_MESSAGE_HEADLINE_LEAVEEVENT("mtapp.general.message_headline_leaveevent","*** Leave Event"),
        GENERAL_MESSAGE_CONTENT_LEAVEEVENT("mtapp.general.message_content_leaveevent","*** You are leaving the Event. Your GPS Tracking will be stopped!"),
        GENERAL_MESSAGE_CONFIRM_LEAVEEVENT("mtapp.general.message_confirm_leaveevent","*** Leave"),
        GENERAL_MESSAGE_ABORT_LEAVEEVENT("mtapp.general.message_abort_leaveevent","*** Cancel"),
        GENERAL_REMOVE_MYEVENTS("mtapp.general.remove_myevents","*** Remove from My Events"),
        GENERAL_MESSAGE_HEADLINE_REMOVE_MYEVENTS("mtapp.general.message_headline_remove_myevents","*** Remove from My Events"),
        /**
         * The text promises several side effects, but this constant only supplies the words; the
         * class performs no action.
         */
        GENERAL_MESSAGE_CONTENT_REMOVE_MYEVENTS("mtapp.general.message_content_remove_myevents","*** You are removing all you Event Favorites and will be logged out. If GPS Tracking is active, it will be stopped."),
        GENERAL_MESSAGE_CONFIRM_REMOVE_MYEVENTS("mtapp.general.message_confirm_remove_myevents","*** Leave & Remove"),
        GENERAL_MESSAGE_ABORT_REMOVE_MYEVENTS("mtapp.general.message_abort_remove_myevents","*** Cancel"),
        GLOBAL_ABOUT_TITLE("mtapp.global.about.title","*** About the app"),
        GENERAL_MESSAGE_HEADLINE_SWITCHEVENT("mtapp.general.message_headline_switchevent","*** Switch Event"),
        GENERAL_MESSAGE_CONTENT_SWITCHEVENT("mtapp.general.message_content_switchevent","*** You have an active GPS Tracking in an other Event. This have to be stopped before switching event. "),
        GENERAL_MESSAGE_CONFIRM_SWITCHEVENT("mtapp.general.message_confirm_switchevent","*** Switch"),
        GENERAL_MESSAGE_ABORT_SWITCHEVENT("mtapp.general.message_abort_switchevent","*** Cancel"),
        GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES("mtapp.general.message_headline_use_push_favorites","*** Receive Timing Push Notifications"),
        GENERAL_MESSAGE_CONTENT_USE_PUSH_FAVORITES("mtapp.general.message_content_use_push_favorites","*** Would you like to receive push notifications if your favorite passes a timing point?"),
        GENERAL_MESSAGE_CONFIRM_USE_PUSH_FAVORITES("mtapp.general.message_confirm_use_push_favorites","*** Yes"),
        GENERAL_MESSAGE_ABORT_USE_PUSH_FAVORITES("mtapp.general.message_abort_use_push_favorites","*** No"),
        GENERAL_MESSAGE_HEADLINE_USE_PUSH_NEWS("mtapp.general.message_headline_use_push_news","*** Receive Push Notifications"),
        GENERAL_MESSAGE_CONTENT_USE_PUSH_NEWS("mtapp.general.message_content_use_push_news","*** Would you like to receive push notifications for '%1\$@'?"),
        GENERAL_MESSAGE_CONFIRM_USE_PUSH_NEWS("mtapp.general.message_confirm_use_push_news","*** Yes"),
        GENERAL_MESSAGE_ABORT_USE_PUSH_NEWS("mtapp.general.message_abort_use_push_news","*** No"),
        GENERAL_MESSAGE_HEADLINE_UPDATE_PUSH_PERMISSION("mtapp.general.message_headline_update_push_permission","*** Permission request"),
        GENERAL_MESSAGE_CONTENT_UPDATE_PUSH_PERMISSION("mtapp.general.message_content_update_push_permission","*** If you would like to continue receiving messages please tap \"Allow\" in the following dialog."),
        GLOBAL_LABEL_PUSH_CONFIG_TIMING("mtapp.global.label_push_config_timing","*** Timing"),
        SCREENATHLETEDETAIL_MESSAGE_NOT_TRACKABLE("mtapp.screenAthleteDetail.message.not_trackable","*** The event of this participant does not support tracking. You can not track him on the map."),
        SCREENATHLETEDETAIL_MESSAGE_LOGGED_IN_ONLY_TRACK("mtapp.screenAthleteDetail.message.logged_in_only_track","*** Only logged in participants can view their track."),
        /**
         * The enum name says GLOBAL while the key sits under screenAthleteDetail; only the key
         * string is used for the lookup.
         */
        GLOBAL_LABEL_DONATE("mtapp.screenAthleteDetail.donate","*** Donate"),
        /**
         * A fallback of just "***" carries no readable text, so these entries show only the marker
         * when their translation is absent. The same applies to the always-location messages
         * further down.
         */
        TRACKING_LOGINFAQ_HEADLINE("mtapp.tracking.loginfaq_headline","***"),
        TRACKING_LOGINFAQ_CONTENT("mtapp.tracking.loginfaq_content","***"),
        PHOTOSHARING_TITLE("mtapp.selfie.title","*** Selfie"),
        TRACKING_MESSAGE_HEADLINE_START("mtapp.tracking.message_headline_start","*** Start Tracking"),
        TRACKING_MESSAGE_CONTENT_START("mtapp.tracking.message_content_start","*** Are you ready to start your race? You only have one attempt!"),
        TRACKING_MESSAGE_CONFIRM_START("mtapp.tracking.message_confirm_start","*** Start Tracking"),
        TRACKING_MESSAGE_ABORT_START("mtapp.tracking.message_abort_start","*** Cancel"),
        TRACKING_MESSAGE_HEADLINE_STOPNOTFINISHED("mtapp.tracking.message_headline_stopnotfinished","*** Stop Tracking"),
        TRACKING_MESSAGE_CONTENT_STOPNOTFINISHED("mtapp.tracking.message_content_stopnotfinished","*** Seems like you have not finished yet. Do you really want to end your race here?"),
        TRACKING_MESSAGE_CONFIRM_STOPNOTFINISHED("mtapp.tracking.message_confirm_stopnotfinished","*** Stop Tracking"),
        TRACKING_MESSAGE_ABORT_STOPNOTFINISHED("mtapp.tracking.message_abort_stopnotfinished","*** Cancel"),
        TRACKING_MESSAGE_HEADLINE_STARTFINISHED("mtapp.tracking.message_headline_startfinished","*** Start Tracking"),
        TRACKING_MESSAGE_CONTENT_STARTFINISHED("mtapp.tracking.message_content_startfinished","*** You already have finished your race. Start tracking is not possible."),
        TRACKING_MESSAGE_CONFIRM_STARTFINISHED("mtapp.tracking.message_confirm_startfinished","*** O.K."),
        TRACKING_MESSAGE_HEADLINE_REQUESTALWAYSLOCATION("mtapp.tracking.message_headline_requestalwayslocation","***"),
        TRACKING_MESSAGE_CONTENT_REQUESTALWAYSLOCATION("mtapp.tracking.message_content_requestalwayslocation","***"),
        TRACKING_MESSAGE_CONFIRM_REQUESTALWAYSLOCATION("mtapp.tracking.message_confirm_requestalwayslocation","***"),
        TRACKING_MESSAGE_HEADLINE_EXPLAINALWAYSLOCATION("mtapp.tracking.message_headline_explainalwayslocation","***"),
        TRACKING_MESSAGE_CONTENT_EXPLAINALWAYSLOCATION("mtapp.tracking.message_content_explainalwayslocation","***"),
        TRACKING_MESSAGE_CONFIRM_EXPLAINALWAYSLOCATION("mtapp.tracking.message_confirm_explainalwayslocation","***"),
        /**
         * The photo-sharing keys mix "photosharing" and "selfie" segments; each is matched exactly
         * as written.
         */
        PHOTO_SHARING_MESSAGE_TAKE_PHOTO("mtapp.photosharing.message_takephoto","*** TAKE PHOTO! ***"),
        PHOTO_SHARING_MESSAGE_CONFIRM_PHOTO("mtapp.photosharing.message_confirmphoto","*** CONFIRM PHOTO! ***"),
        PHOTO_SHARING_MESSAGE_PHOTO_SAVED("mtapp.photosharing.message_photosaved", "*** PHOTO SAVED TO GALLERY! ***"),
        PHOTO_SHARING_MESSAGE_PHOTO_NOT_SAVED("mtapp.photosharing.message_photonotsaved", "*** SHARE YOUR PHOTO! ***"),
        PHOTO_SHARING_MISSING_CAMERA_PERMISSION_TITLE("mtapp.photosharing.missing_camera_permission_title", "*** MISSING PERMISSION ***"),
        PHOTO_SHARING_MISSING_CAMERA_PERMISSION_CONTENT("mtapp.photosharing.missing_camera_permission_content", "*** Your app is missing the permission for camera usage. To enable it please visist app settings ***"),
        /**
         * Shares its key with GLOBAL_SETTINGS_CAMERA_DENIED, so both return the same translation;
         * only their fallbacks differ, "*** SETTINGS ***" versus "*** Settings ***".
         */
        PHOTO_SHARING_BUTTON_SETTINGS("mtapp.global.settings_camera_denied", "*** SETTINGS ***"),
        PHOTO_SHARING_BUTTON_CONFIRM_PHOTO("mtapp.photosharing.button_confirmphoto","*** TAKE THIS! ***"),
        PHOTO_SHARING_BUTTON_SHARE("mtapp.photosharing.button_share", "*** SHARE ***"),
        PHOTO_SHARING_BUTTON_DONE("mtapp.photosharing.button_done", "*** DONE ***"),
        GLOBAL_HEADLINE_CAMERA_DENIED("mtapp.global.headline_camera_denied", "*** Camera access ***"),
        GLOBAL_MESSAGE_CAMERA_DENIED("mtapp.global.message_camera_denied", "*** You have disabled Camera access for this app. Please allow Camera access in Setting to use the Photo Feature. ***"),
        GLOBAL_ABORT_CAMERA_DENIED("mtapp.global.abort_camera_denied", "*** Cancel ***"),
        GLOBAL_SETTINGS_CAMERA_DENIED("mtapp.global.settings_camera_denied", "*** Settings ***"),
        GLOBAL_HEADLINE_PHOTOSTORAGE_DENIED("mtapp.global.headline_photostorage_denied", "*** Storage access ***"),
        GLOBAL_MESSAGE_PHOTOSTORAGE_DENIED("mtapp.global.message_photostorage_denied", "*** You have disabled Storage access for this app. Please allow Storage access in Setting to save Photos to your gallery. ***"),
        GLOBAL_ABORT_PHOTOSTORAGE_DENIED("mtapp.global.abort_photostorage_denied", "*** Cancel ***"),
        GLOBAL_SETTINGS_PHOTOSTORAGE_DENIED("mtapp.global.settings_photostorage_denied", "*** Settings ***"),
        PHOTOSHARING_MESSAGE_CONSENT_UPLOAD("mtapp.photosharing.message_consent_upload", "*** Consent upload ***"),
        PHOTOSHARING_BUTTON_RETAKE("mtapp.photosharing.button_retake", "*** Retake ***"),
        PHOTOSHARING_TEXT_SHARING("mtapp.photosharing.text_sharing", "*** #geilerhasthag ***"),
        PHOTOSHARING_BUTTON_FLIP("mtapp.photosharing.button_flip", "*** Flip Image ***"),
        /**
         * Audio experience keys use the camelCase segment "audioExp", which must match the JSON
         * case exactly.
         */
        TRACKING_AUDIOEXP_SETTINGS_TITLE("mtapp.tracking.audioExp.settings_title", "*** Audio Experience ***"),
        TRACKING_AUDIOEXP_SETTINGS_TEXT("mtapp.tracking.audioExp.settings_text", "*** This feature gives... ***"),
        TRACKING_AUDIOEXP_LABEL_SWITCH("mtapp.tracking.audioExp.label_switch","*** Enable Audio Experience ***"),
        /**
         * The %@ receives a value the caller inserts itself, since String.format rejects this
         * conversion.
         */
        TRACKING_AUDIOEXP_BUTTON_DOWNLOAD("mtapp.tracking.audioExp.button_download","*** Download Audio(%@) ***"),
        TRACKING_AUDIOEXP_BUTTON_CANCEL("mtapp.tracking.audioExp.button_cancel","*** Cancel Download ***"),
        /**
         * The fallback is the key itself, so an unresolved lookup shows the raw key with no
         * prefix. Most constants from TRACKING_TITLE_WELCOME onward follow this pattern.
         */
        TRACKING_AUDIOEXP_BUTTON_IN_PROGRESS("mtapp.tracking.audioExp.button_in_progress","mtapp.tracking.audioExp.button_in_progress"),
        TRACKING_AUDIOEXP_BUTTON_FINISHED("mtapp.tracking.audioExp.button_finished", "*** Download finished ***"),
        TRACKING_AUDIOEXP_CLOSE("mtapp.tracking.audioExp.close", "*** Close ***"),
        SCREENSETTINGS_HEADLINE_AUDIOEXP("mtapp.screenSettings.headline_audioExp","*** Audio Experience ***"),
        TRACKING_TITLE_WELCOME("mtapp.tracking.title_welcome","mtapp.tracking.title_welcome"),
        /**
         * With an empty fallback, getString returns "" both when the key is missing and when its
         * translation is blank, so the result alone cannot tell those cases apart.
         */
        TRACKING_CAPTION_COUNTDOWN_BEFORE("mtapp.tracking.caption_countdown_before", ""),
        TRACKING_CAPTION_COUNTDOWN_DURING("mtapp.tracking.caption_countdown_during", ""),
        TRACKING_CAPTION_COUNTDOWN_AFTER("mtapp.tracking.caption_countdown_after", ""),
        TRACKING_CONTENT_RACEOVER("mtapp.tracking.content_raceover","mtapp.tracking.content_raceover"),
        TRACKING_CONTENT_GETREADY("mtapp.tracking.content_getready","mtapp.tracking.content_getready"),
        GLOBAL_RACETIME_FORCE_DNF("mtapp.global.racetime_forceddnf","mtapp.global.racetime_forceddnf"),
        GLOBAL_RACETIME_FORCE_DNS("mtapp.global.racetime_forceddns","mtapp.global.racetime_forceddns"),
        TRACKING_MESSAGE_HEADLINE_STARTFORCEDNF("mtapp.tracking.message_headline_startforceddnf","mtapp.tracking.message_headline_startforceddnf"),
        TRACKING_MESSAGE_CONTENT_STARTFORCEDNF("mtapp.tracking.message_content_startforceddnf","mtapp.tracking.message_content_startforceddnf"),
        TRACKING_MESSAGE_CONFIRM_STARTFORCEDNF("mtapp.tracking.message_confirm_startforceddnf","mtapp.tracking.message_confirm_startforceddnf"),
        PHOTOSHARING_MESSAGE_SHARE("mtapp.photosharing.message_share","mtapp.photosharing.message_share"),
        TRACKING_HEADLINE_AUDIOFEEDBACK("mtapp.tracking.headline_audioFdb","mtapp.tracking.headline_audioFdb"),
        TRACKING_CONTENT_AUDIOFEEDBACK("mtapp.tracking.content_audioFdb","mtapp.tracking.content_audioFdb"),
        TRACKING_CONTENT_AUDIOFEEDBACK_TESTSENTENCE("mtapp.tracking.content_audioFdb_testsentence","mtapp.tracking.content_audioFdb_testsentence"),
        PHOTOSHARING_BUTTON_UPLOAD("mtapp.photosharing.button_upload","mtapp.photosharing.button_upload"),
        /**
         * These four reuse the keys of TRACKING_MESSAGE_HEADLINE_LOGOUT through
         * TRACKING_MESSAGE_ABORT_LOGOUT. Both sets resolve to the same translations and differ
         * only in fallback text.
         */
        TRACKING_HEADLINE_LOGOUT("mtapp.tracking.message_headline_logout","mtapp.tracking.message_headline_logout"),
        TRACKING_CONTENT_LOGOUT("mtapp.tracking.message_content_logout","mtapp.tracking.message_content_logout"),
        TRACKING_CONFIRM_LOGOUT("mtapp.tracking.message_confirm_logout","mtapp.tracking.message_confirm_logout"),
        TRACKING_ABORT_LOGOUT("mtapp.tracking.message_abort_logout","mtapp.tracking.message_abort_logout"),
        TRACKING_MESSAGE_HEADLINE_STARTDNF_DENY("mtapp.tracking.message_headline_startdnf_deny","mtapp.tracking.message_headline_startdnf_deny"),
        TRACKING_MESSAGE_CONTENT_STARTDNF_DENY("mtapp.tracking.message_content_startdnf_deny","mtapp.tracking.message_content_startdnf_deny"),
        TRACKING_MESSAGE_CONFIRM_STARTDNF_DENY("mtapp.tracking.message_confirm_startdnf_deny","mtapp.tracking.message_confirm_startdnf_deny"),
        /**
         * These fallbacks are plain unit labels with neither prefix nor key, so "km/h" and "mph"
         * appear as-is even on NULL_OBJECT.
         */
        TRACKING_CAPTION_KM_H("mtapp.tracking.caption_km_h", "km/h"),
        TRACKING_CAPTION_MILES_H("mtapp.tracking.caption_miles_h", "mph"),
        /**
         * The five status keys differ only in their last segment, and each has its own fallback
         * equal to its key.
         */
        TRACKING_STATUS_GPS_ACTIVE("mtapp.tracking.status.gps_active","mtapp.tracking.status.gps_active"),
        TRACKING_STATUS_BLE_ACTIVE("mtapp.tracking.status.ble_active","mtapp.tracking.status.ble_active"),
        TRACKING_STATUS_GPS_BLE_ACTIVE("mtapp.tracking.status.gps_ble_active","mtapp.tracking.status.gps_ble_active"),
        TRACKING_STATUS_LOCAL_GPS_ACTIVE("mtapp.tracking.status.local_gps_active","mtapp.tracking.status.local_gps_active"),
        TRACKING_STATUS_LOCAL_GPS_BLE_ACTIVE("mtapp.tracking.status.local_gps_ble_active","mtapp.tracking.status.local_gps_ble_active"),
        IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_TITLE("mtapp.screenSettings.iap.button_faq_title", "mtapp.screenSettings.iap.button_faq_title"),
        IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_LINK("mtapp.screenSettings.iap.button_faq_link", "mtapp.screenSettings.iap.button_faq_link"),
        /**
         * Despite the longer dotted path through layers.trackgroups, the map is flat and the
         * lookup is one exact match on the whole string, not a nested walk.
         */
        TRACK_GROUP_MESSAGE_NA_SINGULAR("mtapp.screenAthleteDetail.layers.trackgroups.message_na_singular", "mtapp.screenAthleteDetail.layers.trackgroups.message_na_singular"),
        TRACK_GROUP_MESSAGE_NA("mtapp.screenAthleteDetail.layers.trackgroups.message_na", "mtapp.screenAthleteDetail.layers.trackgroups.message_na_singular")
    }

    /**
     * The companion holds the one instance this class builds itself.
     */
    companion object {
        @JvmField
        val NULL_OBJECT : I18N = I18N(Collections.unmodifiableMap(mapOf()))
    }
}

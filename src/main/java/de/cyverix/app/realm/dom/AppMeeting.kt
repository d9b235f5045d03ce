/*
 * Keeps one meeting's local state in Realm: its id, last-use time, map and GPS settings,
 * push-notification flags and the meeting's title, dates, address and description. asMeeting
 * copies the detail fields into a common Meeting value, while the query methods derive setup
 * state, location presence and push use from the stored flags. All fields are plain mutable
 * properties. A fresh instance counts as not set up until lastUsage moves off its sentinel and
 * meetingId holds non-blank text.
 */
package de.cyverix.app.realm.dom

import org.apache.commons.lang3.StringUtils
import de.cyverix.app.common.dom.Meeting
import io.realm.RealmObject
import java.util.Date

open class AppMeeting constructor(
    meetingId: String? = null,
    lastUsage: Long = DEFAULT_LAST_USAGE,
    isTrackInitialized: Boolean = false,
    displayMap: Boolean = false,
    latitude: Double? = null,
    longitude: Double? = null,

    pushNotificationEverOpened: Boolean = false,
    pushNotificationsEnabled: Boolean = false,
    pushNotificationsConfigApplied: Boolean = false,

    pushNotificationsNewsInUse: Boolean = false,
    pushNotificationsFavoritesInUse: Boolean? = null,
    pushNotificationsFavoritesEnabled: Boolean = false,

    isFirstMeetingOpening: Boolean = true,

    titleText: String? = null,
    dateStart: Date? = null,
    dateEnd: Date? = null,
    addressCity: String? = null,
    addressState: String? = null,
    addressCountry: String? = null,
    descriptionText: String? = null
) : RealmObject() {

    /**
     * A null meetingId becomes an empty string, so the Meeting always gets a non-null id even when
     * this record has none.
     */
    fun asMeeting(): Meeting = Meeting(meetingId ?: "",
        titleText, dateStart, dateEnd,
        addressCity, addressState, addressCountry,
        descriptionText
    )

    var addressCity: String? = addressCity

    var addressCountry: String? = addressCountry

    var addressState: String? = addressState

    var dateEnd: Date? = dateEnd

    var dateStart: Date? = dateStart

    var descriptionText: String? = descriptionText

    var displayMap: Boolean = displayMap

    var isFirstMeetingOpening: Boolean = isFirstMeetingOpening

    var isTrackInitialized: Boolean = isTrackInitialized

    /**
     * Starts at the sentinel -1, and isInitialized reports false for as long as it keeps that
     * value.
     */
    var lastUsage: Long = lastUsage

    /**
     * Location counts as present only when both latitude and longitude are non-null.
     */
    var latitude: Double? = latitude

    var longitude: Double? = longitude

    var meetingId: String? = meetingId

    var pushNotificationEverOpened: Boolean = pushNotificationEverOpened

    var pushNotificationsConfigApplied: Boolean = pushNotificationsConfigApplied

    var pushNotificationsEnabled: Boolean = pushNotificationsEnabled

    var pushNotificationsFavoritesEnabled: Boolean = pushNotificationsFavoritesEnabled

    /**
     * Nullable, unlike the news flag. isPushNotificationsInUse reads null as not in use.
     */
    var pushNotificationsFavoritesInUse: Boolean? = pushNotificationsFavoritesInUse

    var pushNotificationsNewsInUse: Boolean = pushNotificationsNewsInUse

    var titleText: String? = titleText


    /** detects if GPS coordinates are present or not */
    fun hasGPSCoordinates(): Boolean
        = (latitude != null) && (longitude != null)

    /** checks if Meeting is set up.
     * @return false, if lastUsage still has its default value or the meeting id does not pass the check
     */
    fun isInitialized(): Boolean
        = (lastUsage != DEFAULT_LAST_USAGE) && (StringUtils.isNotBlank(meetingId))

    /** push notifications are in use if enabled and either news or favorites notifications are in use */
    fun isPushNotificationsInUse(): Boolean {
        return if (pushNotificationsEnabled) {
            // News is checked first, so a true news flag returns true without reading favorites.
            // Example: enabled true, news false, favorites null gives false through the early
            // return.
            pushNotificationsNewsInUse ||
            (pushNotificationsFavoritesInUse ?: return false)
        } else false
    }

    /**
     * Lists only the id, title, dates and push flags. Location, address, description and lastUsage
     * are left out.
     */
    override fun toString(): String {
        return ("AppMeeting{meetingId='" + meetingId + '\'' +
                ", displayMap=" + displayMap +
                ", titleText='" + titleText + '\'' +
                ", dateStart=" + dateStart +
                ", dateEnd=" + dateEnd +
                ", pushNotificationsFavoritesEnabled=" + pushNotificationsFavoritesEnabled +
                ", pushNotificationsFavoritesInUse=" + pushNotificationsFavoritesInUse +
                ", pushNotificationsNewsInUse=" + pushNotificationsNewsInUse +
                ", pushNotificationsConfigApplied=" + pushNotificationsConfigApplied +
                ", pushNotificationsEnabled=" + pushNotificationsEnabled + '}')
    }


    /**
     * Every primary parameter has a default, so this() builds an all-default record and then sets
     * only the id.
     */
    constructor(meetingId: String?) : this() {
        this.meetingId = meetingId
    }

    companion object {
        /**
         * Sentinel for a lastUsage that was never set. A real value must differ from it for
         * isInitialized to return true.
         */
        private const val DEFAULT_LAST_USAGE = -1L
    }
}

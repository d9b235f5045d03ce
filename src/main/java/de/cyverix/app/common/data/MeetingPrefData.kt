/*
 * Holds one meeting's stored preferences as a Room row in meeting_prefs, keyed by meetingId. A new
 * instance starts with the tutorial on, lastVisited set to its construction time and empty maps,
 * while the nullable flags stay null until set. The DateTime and map columns need type converters.
 */
package de.cyverix.app.common.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "meeting_prefs")
data class MeetingPrefData(
    @PrimaryKey @ColumnInfo(name = "meetingId" ) val meetingId: String = "",
    @ColumnInfo(name = "showTutorial" ) var showTutorial: Boolean = true,
    @ColumnInfo(name = "lastVisited" ) var lastVisited: DateTime? = DateTime(),
    @ColumnInfo(name = "loginId" ) var loginId: String? = null,
    @ColumnInfo(name = "audioFeedbackEnabled" ) var audioFeedbackEnabled: Boolean? = null,
    @ColumnInfo(name = "audioExperienceEnabled" ) var audioExperienceEnabled: Boolean? = null,
    @ColumnInfo(name = "favoritesPush" ) var favoritesPush: Boolean? = null,
    @ColumnInfo(name = "newsPushes" ) val newsPushes: MutableMap<String, Boolean?>? = mutableMapOf(),
    @ColumnInfo(name = "mapPreferences" ) val mapPreferences: MutableMap<String, Any?> = mutableMapOf(),
) {
    /**
     * True only when loginId has a character other than whitespace, so null and whitespace-only
     * values both count as logged out.
     */
    val isLoggedIn get() = !loginId.isNullOrBlank()
}

/*
 * Stores one participant's split result as a Room row and converts it back and forth with
 * SplitResult field by field, sharing the splits list rather than copying it. The split getters
 * reuse SplitResult's rules by building a temporary SplitResult on every access.
 * calculateCurrentEstimatedKm extrapolates the estimated position from the device clock, so its
 * answer changes from call to call. idParticipant is the primary key, so all results that
 * toSplitResultData gave an empty id fall onto the same key "". That key stays "" rather than
 * turning null after toSplitResult.
 */
package de.cyverix.app.common.dom

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import org.joda.time.DateTime
import java.io.Serializable

/**
 * The stored copy of a participant's [SplitResult] (table splitresults), one row per participant.
 * The fields carry the same names as in [SplitResult]; splits and additionalFields are stored as
 * JSON text and the date times as ISO text through the type converters.
 */
@Entity(tableName = "splitresults")
data class SplitResultData(
    @field:Expose @PrimaryKey val idParticipant: String,
    @field:Expose val idMeeting: String? = null,
    @field:Expose val meetingTitle: String? = null,
    @field:Expose val meetingDate: Long? = null,
    @field:Expose val idRace: String? = null,
    @field:Expose val raceTitle: String? = null,
    @field:Expose val idEvent: String? = null,
    @field:Expose val eventKey: String? = null,
    @field:Expose val eventTitle: String? = null,
    @field:Expose val startNo: String? = null,
    @field:Expose val gimmick02: String? = null,
    @field:Expose val firstname: String? = null,
    @field:Expose val lastname: String? = null,
    @field:Expose val title: String? = null,
    @field:Expose val addressCity: String? = null,
    @field:Expose val addressState: String? = null,
    @field:Expose val addressCountry: String? = null,
    @field:Expose val birthYear: Int? = null,
    @field:Expose val birthDate: Long? = null,
    @field:Expose val ageGroup: String? = null,
    @field:Expose val finishTimeNetSeconds: Double? = null,
    @field:Expose val finishTimeNet: String? = null,
    @field:Expose val finishTimeGrossSeconds: Double? = null,
    @field:Expose val finishTimeGross: String? = null,
    @field:Expose val placeNoSex: Int? = null,
    @field:Expose val place: Int? = null,
    @field:Expose val placeAgeGroup: Int? = null,
    @field:Expose val nationality: String? = null,
    @field:Expose val sex: String? = null,
    @field:Expose val club: String? = null,
    @field:Expose val company: String? = null,
    @field:Expose val splits: List<Split>? = null,
    @field:Expose val status: String = "S",
    @field:Expose val disqual: String? = null,
    @field:Expose val startTime: String? = null,
    @field:Expose val startTimeSeconds: Double? = null,
    @field:Expose val startTimeNet: String? = null,
    @field:Expose val startTimeNetSeconds: Double? = null,
    @field:Expose val startTimeGross: String? = null,
    @field:Expose val startTimeGrossSeconds: Double? = null,
    @field:Expose val estimatedFinishTime: String? = null,
    @field:Expose val estimatedKm: Double = 0.0,
    @field:Expose val estimatedValidUntilKm: Double? = null,
    @field:Expose val estimatedMetersH: Double? = null,
    @field:Expose val estimatedPosDateTimeLastChange: DateTime? = null,
    @field:Expose val estimatedPosSource: String? = null,
    @field:Expose val totalKmPerHour: Double? = null,
    @field:Expose val additionalFields: List<String>? = null,
    @field:Expose val idTrack: String? = null,
    @field:Expose val idPerson: String? = null,
    @field:Expose val rounds: Double? = null,
    @field:Expose val displayName: String? = null,
    @field:Expose val displayNameShort: String? = null,
    @field:Expose val startGroup: String? = null,
    @field:Expose val team: String? = null,
    @field:Expose val startDateTime: DateTime? = null,
    @field:Expose val raceScheduledStartDateTime: DateTime? = null,
    @field:Expose val raceScheduledEndDateTime: DateTime? = null
) : Serializable {

    /**
     * The split rules of [SplitResult], applied to the same (not copied) splits list, so the split
     * returned is one of this row's own.
     */
    val lastTimedSplit: Split? get() = toSplitResult().lastTimedSplit

    // Same rule as SplitResult.firstPredictedSplit: the first split with estimated == true and a
    // time above zero. A split with a null time counts as 0 and is skipped.
    val firstPredictedSplit: Split? get() = toSplitResult().firstPredictedSplit

    // Same rule as SplitResult.lastPredictedSplit; with only one predicted split, first and last
    // predicted give the same Split. Like the other two getters, a null splits list gives null.
    val lastPredictedSplit: Split? get() = toSplitResult().lastPredictedSplit

    /**
     * Moves estimatedKm on at estimatedMetersH for the time since estimatedPosDateTimeLastChange,
     * at most to estimatedValidUntilKm. Without these values it is estimatedKm.
     */
    fun calculateCurrentEstimatedKm(): Double {
        // All three inputs must be present; if any is null, the stored estimatedKm comes back
        // unchanged. For example, a row from a response without estimatedMetersH never moves.
        val metersH = estimatedMetersH ?: return estimatedKm
        val lastChange = estimatedPosDateTimeLastChange ?: return estimatedKm
        val validUntilKm = estimatedValidUntilKm ?: return estimatedKm
        // Elapsed wall-clock time in hours: milliseconds divided by 3,600,000 in floating point,
        // so fractions are kept. For example, 5,400,000 ms since the last change gives 1.5 hours.
        val hours = (System.currentTimeMillis() - lastChange.millis) / 3600000.0
        // A last change at or after the current device time, as when the device clock runs behind,
        // gives no movement rather than a backward one.
        if (hours <= 0.0) return estimatedKm
        // metersH / 1000 turns meters per hour into km per hour. The cap is the larger of
        // validUntilKm and estimatedKm, so a validUntilKm behind the position never pulls it back.
        // For example, estimatedKm 10, metersH 12000, 0.5 hours and validUntilKm 15 give min(16,
        // 15) = 15; with validUntilKm 8 the cap is 10, so the result is 10.
        return minOf(estimatedKm + metersH / 1000.0 * hours, maxOf(validUntilKm, estimatedKm))
    }

    /**
     * The same values as a [SplitResult]; the splits list is shared, not copied.
     */
    fun toSplitResult(): SplitResult = SplitResult(
        idParticipant = idParticipant,
        idMeeting = idMeeting,
        meetingTitle = meetingTitle,
        meetingDate = meetingDate,
        idRace = idRace,
        raceTitle = raceTitle,
        idEvent = idEvent,
        eventKey = eventKey,
        eventTitle = eventTitle,
        startNo = startNo,
        gimmick02 = gimmick02,
        firstname = firstname,
        lastname = lastname,
        title = title,
        addressCity = addressCity,
        addressState = addressState,
        addressCountry = addressCountry,
        birthYear = birthYear,
        birthDate = birthDate,
        ageGroup = ageGroup,
        finishTimeNetSeconds = finishTimeNetSeconds,
        finishTimeNet = finishTimeNet,
        finishTimeGrossSeconds = finishTimeGrossSeconds,
        finishTimeGross = finishTimeGross,
        placeNoSex = placeNoSex,
        place = place,
        placeAgeGroup = placeAgeGroup,
        nationality = nationality,
        sex = sex,
        club = club,
        company = company,
        splits = splits,
        status = status,
        disqual = disqual,
        startTime = startTime,
        startTimeSeconds = startTimeSeconds,
        startTimeNet = startTimeNet,
        startTimeNetSeconds = startTimeNetSeconds,
        startTimeGross = startTimeGross,
        startTimeGrossSeconds = startTimeGrossSeconds,
        estimatedFinishTime = estimatedFinishTime,
        estimatedKm = estimatedKm,
        estimatedValidUntilKm = estimatedValidUntilKm,
        estimatedMetersH = estimatedMetersH,
        estimatedPosDateTimeLastChange = estimatedPosDateTimeLastChange,
        estimatedPosSource = estimatedPosSource,
        totalKmPerHour = totalKmPerHour,
        additionalFields = additionalFields,
        idTrack = idTrack,
        idPerson = idPerson,
        rounds = rounds,
        displayName = displayName,
        displayNameShort = displayNameShort,
        startGroup = startGroup,
        team = team,
        startDateTime = startDateTime,
        raceScheduledStartDateTime = raceScheduledStartDateTime,
        raceScheduledEndDateTime = raceScheduledEndDateTime
    )
}

/*
 * A Realm-persisted GPS fix keyed by its creation time, carrying coordinates, accuracy, battery
 * and network details, the detected activity, upload state, distance and owner ids. asGPSRecord
 * turns it into a tracking GPSRecord.
 */
package de.cyverix.app.realm.dom

import de.cyverix.app.tracking.dom.GPSRecord
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Coordinates and altitude are kept as strings. Because creationTimeMillis is the primary key, two
 * fixes created in the same millisecond map to one Realm key.
 */
open class Position(
    @PrimaryKey var creationTimeMillis: Long? = null,
    var timestamp: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    var altitude: String? = null,
    var hAccuracy: Int? = null,
    var vAccuracy: Int? = null,
    var deviceBatteryLevel: Int? = null,
    var carrierName: String? = null,
    var connectionType: String? = null,
    var detectedActivity: Int? = null,
    var detectedActivityConfidence: Int? = null,
    var uploaded: Boolean = false,
    var fileStartTime: String? = null,
    var distance: Float = 0f,
    var idParticipant: String? = null,
    var idMeeting: String? = null
) : RealmObject() {

    /**
     * Arguments are passed by position, so their order must follow GPSRecord's constructor: lat,
     * then altitude, then lng. Three slots get null, and upload state, distance, file start time
     * and owner ids are not carried over.
     */
    fun asGPSRecord(): GPSRecord {
        return GPSRecord(null, hAccuracy, connectionType, deviceBatteryLevel, timestamp, lat, altitude, lng, carrierName, vAccuracy, null, null, detectedActivity, detectedActivityConfidence)
    }

    /**
     * The text stops at uploaded and leaves out fileStartTime, distance, idParticipant and
     * idMeeting.
     */
    override fun toString(): String {
        return "Position(creationTimeMillis=$creationTimeMillis, timestamp=$timestamp, lat=$lat, lng=$lng, altitude=$altitude, hAccuracy=$hAccuracy, vAccuracy=$vAccuracy, deviceBatteryLevel=$deviceBatteryLevel, carrierName=$carrierName, connectionType=$connectionType, detectedActivity=$detectedActivity, detectedActivityConfidence=$detectedActivityConfidence, uploaded=$uploaded)"
    }
}

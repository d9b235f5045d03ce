/*
 * Holds one location sample as a Gson-mapped, Java-serializable value whose JSON keys match the
 * property names. Every field is nullable with a null default, so a record can be built or parsed
 * with any subset present. Coordinates and altitude are kept as strings, while accuracy, battery
 * and activity values are integers.
 */
package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only the three id fields are var, so they can be set on an existing record; all other fields are
 * fixed once it is built.
 */
data class GPSRecord(
    @Expose @SerializedName("idPerson") var idPerson : String? = null,
    @Expose @SerializedName("hAccuracy") val hAccuracy : Int? = null,
    @Expose @SerializedName("connectionType") val connectionType : String? = null,
    @Expose @SerializedName("deviceBatteryLevel") val deviceBatteryLevel : Int? = null,
    @Expose @SerializedName("timestamp") val timestamp : String? = null,
    @Expose @SerializedName("lat") val lat : String? = null,
    @Expose @SerializedName("altitude") val altitude : String? = null,
    @Expose @SerializedName("lng") val lng : String? = null,
    @Expose @SerializedName("carrierName") val carrierName : String? = null,
    @Expose @SerializedName("vAccuracy") val vAccuracy : Int? = null,
    @Expose @SerializedName("idMeeting") var idMeeting : String? = null,
    @Expose @SerializedName("idParticipant") var idParticipant : String? = null,
    @Expose @SerializedName("activityType") val activityType : Int? = null,
    @Expose @SerializedName("activityConfidence") val activityConfidence : Int? = null
) : Serializable {
    /**
     * Replaces the generated data-class text with only time, coordinates and activity fields. A
     * null value prints as 'null' inside quotes, and the Int activity fields are quoted too.
     */
    override fun toString(): String {
        return "GPSRecord {" +
                "timestamp='$timestamp'" +
                ", lat='$lat'" +
                ", lng='$lng'" +
                ", activityType='$activityType'" +
                ", activityConfidence='$activityConfidence'" +
                "}"
    }
}

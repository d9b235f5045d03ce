/*
 * Holds one age group as a Gson-mapped, Serializable value; every property is nullable and
 * defaults to null, so absent JSON keys stay null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AgeGroup(
    @SerializedName("idAgeGroup")
    @Expose
    val idAgeGroup: String? = null,

    @SerializedName("idEvent")
    @Expose
    val idEvent: String? = null,

    @SerializedName("eventKey")
    @Expose
    var eventKey: String? = null,

    @SerializedName("idRace")
    @Expose
    val idRace: String? = null,

    @SerializedName("idMeeting")
    @Expose
    val idMeeting: String? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    @SerializedName("sex")
    @Expose
    var sex: String? = null,

    @SerializedName("key")
    @Expose
    var key: String? = null

): Serializable {
    /**
     * Sets only event key, sex, name and key, leaving all three ids null; note it takes name
     * before sex, unlike the primary order.
     */
    constructor(eventKey: String?, sex: String?, name:String?, key: String?) : this(null, null, eventKey, null, null, name, sex, key)
}

/*
 * Bundles a list of GPSRecord samples with device, app, locale and id details into one
 * Gson-mapped, Java-serializable payload whose JSON keys match the property names. Every field is
 * nullable with a null default. Each field carries @Expose, so none is dropped even when Gson
 * keeps only exposed fields.
 */
package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only geoData and sharingHash are var, so the sample list and hash can be replaced on an existing
 * instance. The generated equals compares geoData element by element through GPSRecord's
 * data-class equality.
 */
data class GPSUploadData(
    @Expose @SerializedName("idPerson") val idPerson : String? = null,
    @Expose @SerializedName("deviceInfoDeviceModel") val deviceInfoDeviceModel : String? = null,
    @Expose @SerializedName("dateTime") val dateTime : String? = null,
    @Expose @SerializedName("language") val language : String? = null,
    @Expose @SerializedName("appName") val appName : String? = null,
    @Expose @SerializedName("appVersion") val appVersion : String? = null,
    @Expose @SerializedName("geoData") var geoData : List<GPSRecord>? = null,
    @Expose @SerializedName("deviceInfoSystemName") val deviceInfoSystemName : String? = null,
    @Expose @SerializedName("deviceInfoSystemVersion") val deviceInfoSystemVersion : String? = null,
    @Expose @SerializedName("deviceInfoName") val deviceInfoName : String? = null,
    @Expose @SerializedName("countryCode") val countryCode : String? = null,
    @Expose @SerializedName("idMeeting") val idMeeting : String? = null,
    @Expose @SerializedName("idParticipant") val idParticipant : String? = null,
    @Expose @SerializedName("sharingHash") var sharingHash : String? = null,
    @Expose @SerializedName("fileStartTime") val fileStartTime : String? = null,
    @Expose @SerializedName("fileMarker") val fileMarker : String? = null
) : Serializable

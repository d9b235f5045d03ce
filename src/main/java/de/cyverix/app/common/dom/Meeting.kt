package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

/**
 * An entry of the meeting list. idMeeting is "" rather than null when the JSON lacks it.
 */
data class Meeting(
    @SerializedName("idMeeting") @Expose val idMeeting: String = "",
    @SerializedName("titleText") @Expose val titleText: String? = null,
    @SerializedName("dateStart") @Expose val dateStart: Date? = null,
    @SerializedName("dateEnd") @Expose val dateEnd: Date? = null,
    @SerializedName("addressCity") @Expose val addressCity: String? = null,
    @SerializedName("addressState") @Expose val addressState: String? = null,
    @SerializedName("addressCountry") @Expose val addressCountry: String? = null,
    @SerializedName("descriptionText") @Expose val descriptionText: String? = null
) : Serializable

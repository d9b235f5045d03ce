package de.cyverix.app.tracking.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The answer to a login with a registration id. The login holds only when lastname and idMeeting
 * match what the user entered; relay true marks a relay team, whose members are chosen next.
 */
data class RecordLocator(
    @Expose @SerializedName("recordLocator") val recordLocator: String? = null,
    @Expose @SerializedName("idParticipant") val idParticipant: String? = null,
    @Expose @SerializedName("idMeeting") val idMeeting: String? = null,
    @Expose @SerializedName("lastname") val lastname: String? = null,
    @Expose @SerializedName("relay") val relay: Boolean? = null
) : Serializable

package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One row of the leaderboard: the participant and the time and difference at the chosen split.
 */
data class Leader(
    @SerializedName("idParticipant") @Expose val idParticipant: String? = null,
    @SerializedName("displayName") @Expose val displayName: String? = null,
    @SerializedName("eventKey") @Expose val eventKey: String? = null,
    @SerializedName("splitTime") @Expose val splitTime: String? = null,
    @SerializedName("splitDiff") @Expose val splitDiff: String? = null
) : Serializable

/*
 * Gson target for one search response: the entries of one page plus the overall match count. For
 * example, 3 entries with count 40 mean that 37 matches lie on other pages.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One page of a participant search. count is the number of all matches, not of this page.
 */
data class Participants(
    @SerializedName("participants")
    @Expose
    val participants: List<Participant>? = null,

    @SerializedName("count")
    @Expose
    val count: Int? = null
) : Serializable {

    /**
     * One search hit; every field is nullable, so a hit that lacks any key still parses.
     */
    data class Participant(
        @SerializedName("participantId") @Expose val participantId: String? = null,
        @SerializedName("meetingId") @Expose val meetingId: String? = null,
        @SerializedName("displayName") @Expose val displayName: String? = null,
        @SerializedName("displayNameShort") @Expose val displayNameShort: String? = null,
        @SerializedName("club") @Expose val club: String? = null,
        @SerializedName("eventKey") @Expose val eventKey: String? = null
    ) : Serializable
}

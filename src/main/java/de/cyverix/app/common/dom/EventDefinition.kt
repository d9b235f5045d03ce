package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * key is the event key the meeting config's events are stored under; nameText is the event's
 * name when the config gives none.
 */
data class EventDefinition(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("nameText") @Expose val nameText: String? = null,
    @SerializedName("ageGroups") @Expose val ageGroups: List<AgeGroup>? = null
) : Serializable

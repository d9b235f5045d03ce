package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The order of events is the events' sort order in the meeting config.
 */
data class EventDefinitions(
    @SerializedName("events")
    @Expose
    val events: List<EventDefinition>? = null
) : Serializable

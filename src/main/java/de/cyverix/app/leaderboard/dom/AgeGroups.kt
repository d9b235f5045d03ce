/*
 * Serializable Gson model wrapping one optional event definition, read from the "event" JSON
 * field.
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.dom.EventDefinition

import java.io.Serializable

data class AgeGroups(@SerializedName("event")
                     @Expose
                     val eventDefinition: EventDefinition? = null) : Serializable

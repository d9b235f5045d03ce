package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

import java.io.Serializable

/**
 * The window in which tracking may run. Either end may be null; the race's scheduled start and end
 * of the split data stand in for a missing one.
 */
data class StartConditions(
    @Expose
    @SerializedName("trackingBegin")
    val trackingBegin: DateTime? = null,

    @Expose
    @SerializedName("trackingEnd")
    val trackingEnd: DateTime? = null
) : Serializable

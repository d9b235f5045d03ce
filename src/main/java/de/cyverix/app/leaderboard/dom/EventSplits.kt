/*
 * Serializable Gson model holding the optional list of split configurations from "splitConfigs".
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EventSplits(@SerializedName("splitConfigs")
                       @Expose
                       val splitConfigs: List<EventSplitConfig>? = null ) : Serializable

/*
 * Serializable Gson model for a leaderboard page: the optional "leaders" list and the optional
 * "countLeaders" number.
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Leaders(@SerializedName("leaders")
                   @Expose
                   val leaders: List<Leader>? = null,
                   @SerializedName("countLeaders")
                   @Expose
                   val countLeaders: Int? = null) : Serializable

/*
 * Describes one split point of an event, mapped by Gson from JSON with every field optional, plus
 * a helper that reduces the nullable data flag to a plain boolean.
 */
package de.cyverix.app.leaderboard.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class  EventSplitConfig(@SerializedName("key")
                             @Expose
                             val key: String? = null,
                             @SerializedName("name")
                             @Expose
                             val name: String? = null,
                             @SerializedName("km")
                             @Expose
                             val km: Double? = null,
                             @SerializedName("hasData")
                             @Expose
                             val hasData: Boolean? = null) : Serializable {

    /**
     * Gives false when hasData is null or false, so callers need no null check.
     */
    fun hasDataSafe(): Boolean = this.hasData != null && this.hasData
}

package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * intervals.updateLeaderboard is the refresh time of the leaderboard in seconds.
 */
data class LeaderboardModule(
    @SerializedName("intervals")
    @Expose
    val intervals: Intervals? = null
) : MeetingModule()

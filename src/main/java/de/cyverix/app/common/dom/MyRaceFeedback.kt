/*
 * Wraps an optional countdown read from JSON, left null when the key is absent.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MyRaceFeedback(
    @SerializedName("countdown")
    @Expose
    val countdown: Countdown? = null

) : Serializable

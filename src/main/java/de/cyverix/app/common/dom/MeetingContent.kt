/*
 * Carries a meeting's content settings; eventLogo stays null when its JSON key is absent.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MeetingContent(
    @Expose
    @SerializedName("eventLogo")
    val eventLogo: String? = null
):Serializable

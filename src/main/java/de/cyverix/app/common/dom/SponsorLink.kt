package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A sponsor image of an event and the URL a tap on it opens.
 */
data class SponsorLink(
    @Expose @SerializedName("img") val img: String? = null,
    @Expose @SerializedName("link") val link: String? = null
) : Serializable

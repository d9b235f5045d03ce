package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One entry of a map options section. caption is an i18n key.
 */
data class MapOptionsItem(
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("caption") val caption: String? = null
) : Serializable

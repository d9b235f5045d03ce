package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A section of the map's options menu. caption is an i18n key.
 */
data class MapOptionsSection(
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("caption") val caption: String? = null,
    @Expose @SerializedName("items") val items: List<MapOptionsItem>? = null
) : Serializable

package de.cyverix.app.map.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A category of points of interest on the map. Every field has a default, so a category without
 * "options" gets the default Options rather than null.
 */
data class OverlayCategory(
    @Expose @SerializedName("id") val id: String = "",
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("options") val options: Options = Options(),
    @Expose @SerializedName("icons") val icons: List<Icon>? = null
) : Serializable {

    /**
     * defaultActive shows the category when the map opens; a fixed category can't be switched off.
     * sortIndex orders the categories in the menu.
     */
    data class Options(
        @Expose @SerializedName("defaultActive") val defaultActive: Boolean = false,
        @Expose @SerializedName("fixed") val fixed: Boolean = false,
        @Expose @SerializedName("sortIndex") val sortIndex: Int = 0
    ) : Serializable
}

/*
 * Describes one race entry read from JSON by Gson. Each property maps a JSON key, with the key
 * "default" bound to useAsDefault, and every field is optional with a null or false default.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MyRace (
    @SerializedName("subtitle")
    @Expose
    val subtitle: String? = null,

    @SerializedName("default")
    @Expose
    val useAsDefault: Boolean? = null,

    @SerializedName("defaultTrackingActive")
    @Expose
    val defaultTrackingActive: Boolean = false,

    @SerializedName("type")
    @Expose
    val type: MyRaceType? = null,

    @SerializedName("action")
    @Expose
    val action: String? = null,

    @SerializedName("infoSection")
    @Expose
    val infoSections: List<InfoSection>? = null
) : Serializable

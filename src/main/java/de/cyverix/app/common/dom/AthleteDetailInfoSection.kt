/*
 * Describes one display section read from JSON through Gson: key and caption are non-null, every
 * other field is nullable and defaults to null. The four maps pair String keys with String values,
 * and buttonOptions nests a ButtonOptions object.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AthleteDetailInfoSection(

    @SerializedName("key")
    @Expose
    val key: String,

    @SerializedName("caption")
    @Expose
    val caption: String,

    @SerializedName("type")
    @Expose
    val type: String? = null,

    @SerializedName("visibilityIfEmpty")
    @Expose
    val visibilityIfEmpty: String? = null,

    @SerializedName("icons")
    @Expose
    val icons: Map<String, String>? = null,

    @SerializedName("values")
    @Expose
    val values: Map<String, String>? = null,

    @SerializedName("calloutImg")
    @Expose
    val callOutImg: String? = null,

    @SerializedName("calloutHeadline")
    @Expose
    val callOutHeadline: Map<String, String>? = null,

    @SerializedName("calloutContent")
    @Expose
    val callOutContent: Map<String, String>? = null,

    @SerializedName("buttonOptions")
    @Expose
    val buttonOptions: ButtonOptions? = null

): Serializable {
    /**
     * Plain string constants for comparing against the type field and map keys.
     */
    companion object {
        const val NOT_NULL = "_notnull"
        const val CALL_OUT_DEFAULT_KEY = "_default"
        const val TYPE_BUTTON = "button"
        const val TYPE_DISTANCE = "estimatedKm"
        const val TYPE_API = "apidata"
        const val TYPE_LINK = "link"
        const val TYPE_VIDEO = "video"
    }
}

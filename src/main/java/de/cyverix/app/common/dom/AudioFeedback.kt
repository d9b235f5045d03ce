/*
 * Holds one audio feedback entry whose fields Gson maps from the listed JSON keys; startMeters is
 * kept as a string, and startMarker, filter and languages may be null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AudioFeedback(
        @SerializedName("text") @Expose val text: String,
        @SerializedName("startMarker") @Expose val startMarker: String? = null,
        @SerializedName("startMeters") @Expose val startMeters: String,
        @SerializedName("filter") @Expose val filter: Map<String, String>? = null,
        @SerializedName("languages") @Expose val languages: String? = null
) : Serializable

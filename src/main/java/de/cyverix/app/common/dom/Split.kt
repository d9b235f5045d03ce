package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One timing point of a split result. time is in seconds; estimated is true for a predicted
 * passing, false for a timed one, and null when unknown. The order of the fields is the order of
 * the components callers destructure (name is the second, timeStr the fifth).
 */
data class Split(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("km") @Expose val km: Double? = null,
    @SerializedName("time") @Expose val time: Double? = null,
    @SerializedName("timeStr") @Expose val timeStr: String? = null,
    @SerializedName("diffStr") @Expose val diffStr: String? = null,
    @SerializedName("estimated") @Expose val estimated: Boolean? = null
) : Serializable

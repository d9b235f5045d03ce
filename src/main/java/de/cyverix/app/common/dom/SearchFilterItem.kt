package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One choice of a SearchFilter: caption is shown (an i18n key or plain text), key is the value the
 * search filters by, e.g. "startNumber" or "_persons".
 */
data class SearchFilterItem(
    @SerializedName("key") @Expose val key: String? = null,
    @SerializedName("caption") @Expose val caption: String? = null
) : Serializable

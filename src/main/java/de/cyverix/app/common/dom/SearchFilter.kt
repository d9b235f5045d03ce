/*
 * Holds one search filter as parsed from JSON: name, type and style strings, layout flags and an
 * optional list of items, each null when its key is absent or null.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchFilter(
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("type") @Expose val type: String? = null,
    @SerializedName("style") @Expose val style: String? = null,
    @SerializedName("scrollable") @Expose val scrollable: Boolean = true,
    @SerializedName("cornerRadius") @Expose val cornerRadius: Int = 0,
    @SerializedName("items") @Expose val items: List<SearchFilterItem>? = null
) : Serializable

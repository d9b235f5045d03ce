/*
 * Holds one news category parsed from JSON: a url plus optional display flags that stay null when
 * unset.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only url and showHeader have no defaults and are mutable, so code that builds a category must
 * pass both.
 */
data class NewsCategory(
    @SerializedName("url")
    @Expose
    var url: String,

    @SerializedName("showHeader")
    @Expose
    var showHeader: Boolean?,

    @SerializedName("showDetailScreen")
    @Expose
    val showDetailScreen: Boolean? = null,

    @SerializedName("showDateTime")
    @Expose
    val showDateTime: Boolean? = null,

    @SerializedName("groupDateTime")
    @Expose
    val groupDateTime: Boolean? = null,

    @SerializedName("followLink")
    @Expose
    val followLink: Boolean? = null
) : Serializable

package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * results stays null when the response has no list.
 */
data class Splits(
    @SerializedName("results")
    @Expose
    val results: List<SplitResult>? = null
) : Serializable

/*
 * Carries a tutorial's header and content text together with the string lists argsFromApiHeader
 * and argsFromApiContent, all nullable and read from JSON by Gson; Serializable lets instances go
 * through Java serialization.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Tutorial(

    @Expose
    @SerializedName("textHeader")
    val textHeader: String? = null,

    @Expose
    @SerializedName("textContent")
    val textContent: String? = null,

    @Expose
    @SerializedName("argsFromApiHeader")
    val argsFromApiHeader: List<String>? = null,

    @Expose
    @SerializedName("argsFromApiContent")

    val argsFromApiContent: List<String>? = null

) : Serializable

package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One page of the tracking tutorial. filterAndroid is a regular expression that must match the
 * whole device string (maker-model-sdk, lowercase, no spaces); null or empty shows the page on
 * every device.
 */
data class TutorialScreen(
    @Expose
    @SerializedName("textHeader")
    val textHeader: String? = null,

    @Expose
    @SerializedName("textContent")
    val textContent: String? = null,

    @Expose
    @SerializedName("filter_android")
    val filterAndroid: String? = null,

    /** Names of the logged-in athlete's split result fields that fill the header's placeholders. */
    @Expose
    @SerializedName("argsFromApiHeader")
    val argsFromApiHeader: List<String>? = null,

    @Expose
    @SerializedName("argsFromApiContent")
    val argsFromApiContent: List<String>? = null
) : Serializable

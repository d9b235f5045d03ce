/*
 * Holds the countdown settings Gson reads from JSON and answers ColorGetter lookups from its own
 * assets map and colors list. startSeconds is the only var, so it can be changed after parsing,
 * while the other fields stay fixed.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.AppUtils

import java.io.Serializable

/**
 * The countdown before tracking starts. message and button are i18n keys.
 */
data class Countdown(
    @SerializedName("startSeconds") @Expose var startSeconds: Int = 0,
    @SerializedName("message") @Expose val message: String? = null,
    @SerializedName("button") @Expose val button: String? = null,
    @SerializedName("assets") @Expose val assets: Map<String, String> = emptyMap(),
    @SerializedName("colors") @Expose val colors: List<String> = emptyList()
) : Serializable, ColorGetter {

    /**
     * Null when the key is absent from assets.
     */
    override fun getAssetUrl(key: String): String? = if (assets.containsKey(key)) assets[key]!! else null

    /**
     * Passes this countdown's colors list, the index and the fallback to AppUtils.extractColor.
     */
    override fun getColor(colorIndex: Int, defaultValue: Int): Int =
        AppUtils.extractColor(colors, colorIndex, defaultValue)
}

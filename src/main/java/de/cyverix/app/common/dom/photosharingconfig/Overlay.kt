/*
 * Describes one image overlay as Gson reads it from JSON, with an optional Android image name and
 * an optional filter map.
 */
package de.cyverix.app.common.dom.photosharingconfig

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Overlay(
    @Expose
    @SerializedName("imgOverlay")
    var imgOverlay: String,
    @Expose
    @SerializedName("imgOverlay_android")
    var imgOverlayAndroid: String?,
    @Expose
    @SerializedName("filter")
    var filter: Map<String, String>? = null

    ) : Serializable {

    /**
     * Returns imgOverlay; imgOverlayAndroid is not consulted here.
     */
    fun getOverlay(): String? {
        return imgOverlay
    }
}

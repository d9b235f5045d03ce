package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.dom.photosharingconfig.Overlay

/**
 * Module of type "photosharing". uploadPhotos counts as off unless it is true.
 */
data class SelfieModule(
    @SerializedName("overlays")
    @Expose
    private val overlays: List<Overlay>? = null,

    @SerializedName("uploadPhotos")
    @Expose
    val uploadPhotos: Boolean? = null,

    @SerializedName("uploadBucket")
    @Expose
    val uploadBucket: String? = null
) : MeetingModule() {

    /**
     * Empty, never null, when the config has no overlays.
     */
    fun getOverlays(): List<Overlay> = overlays ?: emptyList()
}

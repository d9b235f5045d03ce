/*
 * Carries the Android compatibility settings Gson reads from JSON: the lowest supported build, and
 * the title, text, button labels and link shown when this build is not supported. Every field is
 * nullable, and the build is kept as a string.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Compatibility(
        @SerializedName("minSupportedBuild_android") @Expose val minSupportedBuild: String? = null,
        @SerializedName("notSupportedHeadline_android") @Expose val titleText: String? = null,
        @SerializedName("notSupportedText_android") @Expose val descriptionText: String? = null,
        @SerializedName("notSupportedCloseButtonText_android") @Expose val closeButtonText: String? = null,
        @SerializedName("notSupportedLinkButtonText_android") @Expose val linkButtonText: String? = null,
        @SerializedName("notSupportedLink_android") @Expose val linkUrl: String? = null
) : Serializable

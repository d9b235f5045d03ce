package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * link is opened when linkStr is blank; a non-blank linkStr is an i18n key for the URL instead.
 */
data class SocialModule(
    @SerializedName("link")
    @Expose
    val link: String = ""
) : MeetingModule()

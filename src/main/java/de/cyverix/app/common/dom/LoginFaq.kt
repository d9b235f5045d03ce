package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Help for the login screen. link, textHeadline and textContent are i18n keys; a non-blank link
 * is opened, otherwise the texts are shown in a dialog with imgClose as its close icon.
 */
data class LoginFaq(
    @Expose
    @SerializedName("link")
    val link: String? = null,

    @Expose
    @SerializedName("textHeadline")
    val textHeadline: String? = null,

    @Expose
    @SerializedName("textContent")
    val textContent: String? = null,

    @Expose
    @SerializedName("imgClose")
    val imgClose: String? = null
) : Serializable

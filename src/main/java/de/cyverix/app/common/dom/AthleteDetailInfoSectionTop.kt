/*
 * Wraps a single non-null key string, read from JSON and kept Serializable.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AthleteDetailInfoSectionTop(

    @SerializedName("key")
    @Expose
    val key: String

): Serializable

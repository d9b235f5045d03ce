package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app-wide config. nextReloadTime comes from Config and is transient, so the loader sets it
 * after parsing. A JSON without "global" keeps the defaults of GlobalConfigGlobal.
 */
data class GlobalConfig(
    @Expose
    @SerializedName("global")
    val global: GlobalConfigGlobal = GlobalConfigGlobal()
) : Config()

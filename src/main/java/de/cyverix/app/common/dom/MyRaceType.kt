/*
 * Names the four pages a MyRace entry can show; SerializedName binds each constant to its
 * lowercase JSON string for both reading and writing.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The page a MyRace entry shows. Gson matches the lowercase JSON strings; any other string gives
 * null.
 */
enum class MyRaceType {
    @Expose
    @SerializedName("info")
    INFO,
    @Expose
    @SerializedName("splits")
    SPLITS,
    @Expose
    @SerializedName("diffs")
    DIFFS,
    @Expose
    @SerializedName("predicted")
    PREDICTED
}

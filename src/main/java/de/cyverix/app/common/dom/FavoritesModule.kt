package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * searchStyle is the third component: "searchbar" shows the search bar on the favorites screen.
 */
data class FavoritesModule(
    @SerializedName("searchFilters")
    @Expose
    val searchFilters: List<SearchFilter>? = null,

    @SerializedName("intervals")
    @Expose
    val intervals: Intervals? = null,

    @SerializedName("searchStyle")
    @Expose
    val searchStyle: String? = null
) : MeetingModule()

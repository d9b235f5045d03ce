/*
 * Serves as the abstract base for meeting modules read through Gson, holding the JSON fields they
 * share and implementing ColorGetter over them. Asset URLs are looked up by key in the assets map.
 * Colors are looked up by index in the colors list, with the lookup delegated to
 * AppUtils.extractColor and a fallback supplied by the caller.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.cyverix.app.common.AppUtils

import java.io.Serializable

abstract class MeetingModule(
    @Expose
    @SerializedName("type")
    var type:String = "",
    @Expose
    @SerializedName("captionTile")
    var captionTile:String = "",
    @Expose
    @SerializedName("lightStatusbar")
    val lightStatusBar:Boolean = false,
    @Expose
    @SerializedName("inMenu")
    var inMenu:Boolean = true,
    @Expose
    @SerializedName("onHomescreen")
    var onHomeScreen:Boolean = true,
    @Expose
    @SerializedName("linkStr")
    var linkStr:String? = null,
    @Expose
    @SerializedName("assets")
    var assets:Map<String, String> = emptyMap(),

    @Expose
    @SerializedName("colors")
    var colors:List<String> = emptyList()
) : Serializable, ColorGetter{

    companion object{

        /**
         * These keys are meant for the assets map and are passed to getAssetUrl.
         */
        const val ASSET_IMG_ARROW_RIGHT = "imgArrowRight"
        const val ASSET_IMG_BG_EVENT_DETAIL_TILE = "imgBgEventdetailTile"
        const val ASSET_IMG_BG_EVENT_DETAIL_TILE_ACTIVE = "imgBgEventdetailTileActive"
        const val ASSET_IMG_BG_EVENT_DETAIL_TILE_LOGGED_IN = "imgBgEventdetailTileLoggedIn"

    }

    /**
     * Returns null for keys missing from assets, and the containsKey check keeps the non-null
     * assertion from throwing.
     */
    override fun getAssetUrl(key: String): String? {
        return if(assets.containsKey(key)){
            assets[key]!!
        } else null
    }

    override fun getColor(colorIndex: Int, defaultValue: Int): Int {
        return AppUtils.extractColor(colors, colorIndex, defaultValue)
    }
}

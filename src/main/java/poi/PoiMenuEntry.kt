package poi

import java.io.Serializable

/**
 * One map style of the plain point-of-interest menu: the key stored in the map preferences, its
 * caption (an i18n key) and the GoogleMap map type it stands for.
 */
data class PoiMenuEntry(
    val key: String,
    val caption: String,
    val mapType: Int
) : Serializable

/*
 * Lets callers read asset URLs by key and colors by index with a fallback value.
 */
package de.cyverix.app.common.dom

interface ColorGetter {

    fun getAssetUrl(key: String): String?

    fun getColor(colorIndex: Int, defaultValue: Int): Int
}

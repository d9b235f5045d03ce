/*
 * Reports that a reload is due once the clock reaches nextReloadTime.
 */
package de.cyverix.app.common.dom

import java.io.Serializable

open class Config(
        @Transient var nextReloadTime: Long = 0L
) : Serializable {

    fun needReload(): Boolean {
        return System.currentTimeMillis() >= nextReloadTime
    }
}

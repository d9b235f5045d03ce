/*
 * Declares one read-only string property that implementing screens must supply.
 */
package de.cyverix.app.common

/**
 * A screen with the name under which analytics records it.
 */
interface NamedScreen {
    val screenName: String
}

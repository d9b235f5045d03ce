// Stand-in for the movement API's generated Kotlin client (models.Device): the device a movement
// was recorded on.
package de.cyverix.results.movement.client.kotlin.models

import java.math.BigDecimal

data class Device(
    val manufacturer: String? = null,
    val model: String? = null,
    val batteryLevel: BigDecimal? = null,
    val networkType: String? = null,
    val carrier: String? = null,
    val os: String? = null
)

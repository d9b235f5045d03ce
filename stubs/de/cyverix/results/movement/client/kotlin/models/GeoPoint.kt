// Stand-in for the movement API's generated Kotlin client (models.GeoPoint): one recorded position.
package de.cyverix.results.movement.client.kotlin.models

import java.math.BigDecimal

data class GeoPoint(
    val time: String,
    val latitude: BigDecimal,
    val longitude: BigDecimal,
    val altitude: BigDecimal? = null,
    val horizontalAccuracy: BigDecimal? = null,
    val verticalAccuracy: BigDecimal? = null
)

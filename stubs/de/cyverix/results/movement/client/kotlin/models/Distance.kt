// Stand-in for the movement API's generated Kotlin client (models.Distance): the distance covered
// up to a point in time.
package de.cyverix.results.movement.client.kotlin.models

import java.math.BigDecimal

data class Distance(
    val time: String,
    val distance: BigDecimal
)

// Stand-in for the movement API's generated Kotlin client (models.FileMarker): a named mark in a
// tracking file (e.g. tracking_start) at a point in time.
package de.cyverix.results.movement.client.kotlin.models

data class FileMarker(
    val time: String,
    val marker: String
)

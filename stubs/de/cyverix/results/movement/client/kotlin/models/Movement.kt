// Stand-in for the movement API's generated Kotlin client (models.Movement): one upload of a
// tracking file's markers, geo points or distances with the device they came from.
package de.cyverix.results.movement.client.kotlin.models

data class Movement(
    val meetingId: String,
    val participantId: String,
    val personId: String? = null,
    val fileStartTime: String,
    val fileMarkers: List<FileMarker>? = null,
    val fileEndTime: String? = null,
    val timeZone: String? = null,
    val geoPoints: List<GeoPoint>? = null,
    val distances: List<Distance>? = null,
    val appVersion: String? = null,
    val device: Device? = null
)

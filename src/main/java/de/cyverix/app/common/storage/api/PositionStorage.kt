/*
 * Declares the store for recorded positions: store adds one, removeOldestRecords drops a given
 * number of the oldest, and the finders return them sorted, either overall or for one meeting.
 * Data not yet sent is read out as GPS records, distances or geo points. The markUploaded methods
 * take distances, geo points or a GPSUploadData batch and flag them as sent.
 */
package de.cyverix.app.common.storage.api

import de.cyverix.app.realm.dom.Position
import de.cyverix.app.tracking.dom.GPSRecord
import de.cyverix.app.tracking.dom.GPSUploadData
import de.cyverix.results.movement.client.kotlin.models.Distance
import de.cyverix.results.movement.client.kotlin.models.GeoPoint

interface PositionStorage {
    val count: Int

    fun clear(): Unit

    fun findAllSorted(): List<Position>

    fun findAllSortedByIdMeeting(idMeeting: String): List<Position>

    fun getAsGPSRecords(gpsUploadData: GPSUploadData, idMeeting: String): List<GPSRecord>

    fun getDistancesNotUploadedByFileStartTime(fileStartTime: String): List<Distance>

    fun getDistancesNotUploaded(): List<Distance>

    val geoPointsNotUploaded: List<GeoPoint>

    fun markUploaded(distanceList: List<Distance>): Int

    fun markUploaded(gpsUploadData: GPSUploadData): Int

    fun markUploadedGeoPoints(geoPointList: List<GeoPoint>): Int

    fun removeOldestRecords(count: Int): Unit

    fun store(position: Position): Unit
}

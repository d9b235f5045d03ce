/*
 * Runs the same post-upload handling as the distance variant, but for geo points. Once the upload
 * work succeeds, it marks the given points uploaded, drops the file marker and its timestamp, and
 * resets the stored record counter. If the store mode is "never", it clears all of position
 * storage; otherwise it only logs the counts.
 */
package de.cyverix.app.tracking

import android.util.Log
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import de.cyverix.results.movement.client.kotlin.models.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendGeoPointsBlock(workManager: WorkManager, apiRequest: WorkRequest, service: TrackingGpsService, uploadRecords: List<GeoPoint>) {
    withContext(Dispatchers.Main) {
        // The observer is bound to the service's lifecycle and stops once it is destroyed, or
        // once the work has finished.
        val workInfo = workManager.getWorkInfoByIdLiveData(apiRequest.id)
        workInfo
                .observe(service, Observer {
                    // Removal does not stop this callback, so success handling below still runs
                    // once.
                    if (it != null && it.state.isFinished) workInfo.removeObservers(service)
                    if (it != null && it.state == WorkInfo.State.SUCCEEDED) {
                        val numberOfRecordsProcessed = service.positionStorage.markUploadedGeoPoints(uploadRecords)
                        service.fileMarker = null
                        service.fileMarkerTimestamp = null
                        if (service.trackingModule.storeUserLocationMode.equals("never")) {
                            service.positionStorage.clear()
                        } else {
                            Log.d(service.tag, "Number of records marked after uploaded " + numberOfRecordsProcessed)
                            Log.d(service.tag, "Number of total records: " + service.positionStorage.count)
                        }
                        // Reached in both store modes after a successful upload.
                        service.resetStoredGpsRecordCounter()
                    }
                })
    }}

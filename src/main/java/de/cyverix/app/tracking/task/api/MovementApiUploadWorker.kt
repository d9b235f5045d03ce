/*
 * Uploads one stored batch of movements in the background through WorkManager. The input data
 * carries a row id, which is used to load a JSON payload from the local work-data table. The
 * payload is parsed into Movement objects and posted to the movement API. The row is deleted once
 * the post returns, and the worker reports success. The API key is written into the class-level
 * ApiClient.apiKey map before the request is made.
 */
package de.cyverix.app.tracking.task.api

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.util.DateTimeTypeConverter
import de.cyverix.results.movement.client.kotlin.apis.MovementApi
import de.cyverix.results.movement.client.kotlin.infrastructure.ApiClient
import de.cyverix.results.movement.client.kotlin.models.Movement

import org.joda.time.DateTime

class MovementApiUploadWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    private val tag = "MIKA-PRL-1567-" + MovementApiUploadWorker::class.java.simpleName
    var mikaApplication: MikaApplication = ctx as MikaApplication
    var gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    override suspend fun doWork(): Result {
        val movementApiClient = MovementApi(mikaApplication.baseURLMovement)

        // This runs on every execution, so the key is in place before movementPost builds its
        // request.
        ApiClient.apiKey["x-api-key"] = mikaApplication.apiKeyMovement

        // Only a Long value is accepted. A missing key, or a value of any other type, becomes -1
        // and ends in failure.
        val rowId = this.inputData.keyValueMap.get("rowid") as? Long ?: -1
        if (rowId >= 0) {

            val dao = AppDatabase.getInstance(mikaApplication).workDataPayloadDao()
            // When no row has this id, nothing is uploaded and the work fails.
            val payload = dao.getByRowId(rowId) ?: return Result.failure()
            val movements = gson.fromJson(payload.payload, Array<Movement>::class.java)
            Log.d(tag, "Api Call [POST] using Baseurl: " + mikaApplication.baseURLMovement)
            movements.forEach {
                Log.d(tag, "Api Call [POST] Distance in Call: " + it.distances)
                Log.d(tag, "Api Call [POST] GeoPoints in Call: " + it.geoPoints)
            }
            movementApiClient.movementPost(movements.toList())
            // The row is removed only after movementPost returns without throwing, so a failed
            // upload keeps the payload stored.
            dao.deleteByObject(payload)
            return Result.success()
        }
        return Result.failure()
    }
}

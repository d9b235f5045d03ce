/*
 * Appends one GPS position to an encoded polyline that is stored for each fileStartTime. The input
 * data supplies the fileStartTime key and a Position as JSON. If a polyline already exists for
 * that key, it is decoded, extended by the point and re-encoded in place. Otherwise a new
 * one-point polyline is inserted. A position without coordinates ends the work successfully and
 * leaves the stored polyline unchanged.
 */
package de.cyverix.app.tracking.task.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.android.gms.maps.model.LatLng
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.maps.android.PolyUtil

import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.util.DateTimeTypeConverter
import de.cyverix.app.realm.dom.Position

import org.joda.time.DateTime


class LocalPolylineWorker(private val ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    private val tag = "MIKA-PRL-1567-" + LocalPolylineWorker::class.java.simpleName

    var gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    override suspend fun doWork(): Result {

        // Without a fileStartTime there is no row to address, so the work fails.
        val fileStartTime = this.inputData.getString("fileStartTime") ?: return Result.failure()
        val position = gson.fromJson(this.inputData.getString("position"), Position::class.java)!!
        if (position.lat == null || position.lng == null) {
            Log.d(tag, "LocalPolylineWorker: No lat || lng on position, abort")
            // Success rather than failure means WorkManager will not run this position again.
            return Result.success()
        }

        val polylineData = AppDatabase.getInstance(ctx).polylineDao().findByFileStartTime(fileStartTime)
        if (polylineData != null) {
            // Decoding returns the points in their stored order, so the new point becomes the last
            // vertex. For example, 3 stored points become 4.
            val arrayList = PolyUtil.decode(polylineData.polyline)
            arrayList.add(LatLng(position.lat!!.toDouble(), position.lng!!.toDouble()))
            // The whole polyline is re-encoded and replaces the old string for this fileStartTime.
            AppDatabase.getInstance(ctx).polylineDao().updatePolyline(PolyUtil.encode(arrayList), fileStartTime)
            Log.d(tag, "LocalPolylineWorker: Updated Polyline for: $fileStartTime")

        } else {
            val list = listOf(LatLng(position.lat!!.toDouble(), position.lng!!.toDouble()))
            AppDatabase.getInstance(ctx).polylineDao().insertPolyline(fileStartTime, PolyUtil.encode(list))
            Log.d(tag, "LocalPolylineWorker: Inserted new Polyline for: $fileStartTime")
        }
        return Result.success()
    }
}

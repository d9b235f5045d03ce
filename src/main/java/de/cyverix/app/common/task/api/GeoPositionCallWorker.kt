/*
 * Fetches encoded polylines for one meeting's participants from the API hub and merges them into
 * the local geo-position store. doWork reads the meeting id and participant ids from the input
 * data and sends the application's limit value with the request. It then walks each returned
 * entry: for a non-blank polyline it records the participant's nextDateTime in the application's
 * map and either inserts or updates a row, or appends to the stored row's polyline through
 * generateEncodedPolyline. Rows are keyed by participant, meeting and fileStartTime, and more than
 * one row for a key fails the work.
 */
package de.cyverix.app.common.task.api

import com.google.maps.android.PolyUtil
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.util.Log
import androidx.work.WorkerParameters
import de.cyverix.app.common.data.GeoPositionData
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class GeoPositionCallWorker(
    context: Context, workerParameters: WorkerParameters
) : ApiHubWorker(context, workerParameters) {

    /**
     * With nothing stored, newLine is returned unchanged. Otherwise both polylines are decoded,
     * the stored points are appended after the new points, and the list is re-encoded. For
     * example, stored [A,B] and fetched [C] give [C,A,B].
     */
    private fun generateEncodedPolyline(encodedPolyline: String?, newLine: String): String {
        if (encodedPolyline == null) {
            return newLine
        }
        val currentLine = PolyUtil.decode(encodedPolyline)
        val newLineDecoded = PolyUtil.decode(newLine)
        // add current line to new line
        newLineDecoded.addAll(currentLine)
        return PolyUtil.encode(newLineDecoded)
    }

    override fun doWork(): Result {
        val idMeeting = inputData
            .getString("ID_MEETING")
            ?: return Result.failure()
        // The ids are read from the raw key/value map, so a missing value or a value that is not a
        // String array fails the work.
        val idParticipants =
            inputData.keyValueMap["ID_PARTICIPANTS"] as? Array<String>
                ?: return Result.failure()

        // This value also decides the path taken below: when it is null or blank, every entry goes
        // to the insert/update branch instead of the merge branch.
        val limitDateTime = mikaApplication.getGeoPositionNextDateTime(idParticipants)
        Log.d(tag, "GeoPositionCallWorker: Using limitDateTime for single: $limitDateTime")
        Log.d(tag, "GeoPositionCallWorker: Loading GeoPositions from apihub for " + idParticipants.asList().toString())
        val response =
            apiClient.getGeoJsonForParticipants(idMeeting, idParticipants.joinToString(","), null, limitDateTime, "googlemaps_encoded").execute()

        // An empty body or a status other than 200 fails the work, and so does an empty object or
        // an empty data array checked next.
        if(response.body() == null || response.raw().code() != 200) {
            return Result.failure()
        }

        val jsonStr = response.body()?.string() ?: ""
        val jsonObject = JSONObject(jsonStr)
        if (jsonObject.length() == 0 || jsonObject.getJSONArray("data").length() == 0) {
            return Result.failure()
        }

        val dataArray = jsonObject.getJSONArray("data")

        dataArray.length().let {
            for (i in 0 until it) {
                var responseData = dataArray.getJSONObject(i)
                val idParticipant = responseData.getString("idParticipant")
                val fileStartTime = responseData.getString("fileStartTime")
                val encodedPolyline = responseData.getString("encodedPolyline")
                val nextDateTime = responseData.getString("nextDateTime")

                Log.d(tag, "GeoPositionCallWorker: Processing polyline with idParticipant: $idParticipant, idMeeting: $idMeeting, fileStartTime: $fileStartTime")

                // A blank polyline skips the entry and leaves the application's nextDateTime map
                // untouched for that participant.
                if (encodedPolyline != null && encodedPolyline.isNotBlank()) {
                    (mikaApplication.getGeoPositionNextDateTime() as MutableMap<String, String>)[idParticipant] = nextDateTime
                    // Create insert or update task, run before the next entry
                    val geoPositionRepository = InjectorUtils.getGeoPositionRepository(applicationContext)
                    // The number of stored rows with this participant, meeting and fileStartTime
                    // selects the branch: 0 means insert, 1 means merge, and more than 1 means
                    // failure.
                    val count = geoPositionRepository.countBy(idParticipant, idMeeting, fileStartTime)
                        // if (count = 0) or (limitDateTime is null or blank) -> insert new line
                    if (count == 0 || limitDateTime == null || limitDateTime.isBlank()) {
                        Log.d(tag, "GeoPositionCallWorker: Inserting polyline (already in DB: $count, limitDateTime = $limitDateTime)")
                        // With count 0 the row is inserted. With count 1 and a blank or null
                        // limitDateTime, the stored row is overwritten by update with only the
                        // fetched polyline, so no merge happens.
                        val geoPositionData = GeoPositionData(
                            idParticipant,
                            idMeeting,
                            fileStartTime,
                            nextDateTime,
                            responseData.getString("nextDateTimeUrlEncoded"),
                            responseData.getString("lastDateTime"),
                            encodedPolyline
                        )
                        try {
                            // runBlocking waits for the write, so the next entry's countBy already
                            // sees this row.
                            runBlocking(Dispatchers.IO) {
                                    if (count == 0) {
                                        geoPositionRepository.insert(geoPositionData)
                                    } else {
                                        geoPositionRepository.update(geoPositionData)
                                    }
                            }
                        } catch (e: SQLiteConstraintException) {
                            // A constraint violation is only logged; the loop continues and the
                            // work can still succeed.
                            Log.d(
                                tag,
                                "Cannot insert geodata for idParticipant, idMeeting, fileStartTime (Already exists): " +
                                        "$idParticipant, $idMeeting, $fileStartTime"
                            )
                        }
                    } else {
                        if (count > 1) {
                            Log.e(
                                tag,
                                "GeoPositionCallWorker: Multiple polylines existing with the same key!"
                            )
                            // Entries processed earlier in the loop stay written and their
                            // nextDateTime values stay recorded, even though the run reports
                            // failure.
                            return Result.failure()
                        }
                        Log.d(tag, "GeoPositionCallWorker: Polyline already existing, updating")
                        // If this returns null, every ?.apply below does nothing and the entry is
                        // skipped without a log.
                        val geoPositionData = geoPositionRepository.getByBlocked(
                            idParticipant, idMeeting, fileStartTime
                        )

                        // update existing entry
                        geoPositionData?.apply {
                            this.encodedPolyline =
                                generateEncodedPolyline(this.encodedPolyline, encodedPolyline)
                        }
                        geoPositionData?.apply {
                            this.lastDateTime =
                                responseData.getString("lastDateTime")
                        }
                        geoPositionData?.apply {
                            this.nextDateTime =
                                responseData.getString("nextDateTime")
                        }
                        geoPositionData?.apply {
                            this.nextDateTimeUrlEncoded =
                                responseData.getString("nextDateTimeUrlEncoded")
                        }
                        // save To database
                        geoPositionData?.apply {
                            // Unlike the insert path, this update is launched without waiting, so
                            // doWork may return before the write completes.
                            CoroutineScope(Dispatchers.IO)
                                .launch {
                                    geoPositionRepository.update(geoPositionData!!)
                                }
                        }
                    }
                }
                else {
                    Log.d(tag, "GeoPositionCallWorker: nothing to do")
                }
            }
        }
        return Result.success()
    }
}

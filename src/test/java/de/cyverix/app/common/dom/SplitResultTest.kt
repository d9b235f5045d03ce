/*
 * Parses a split results response with the app's Gson settings and checks how SplitResult picks
 * its last timed, first predicted and last predicted splits. The first test walks one list that
 * mixes every kind of split, the second uses a result without splits, and the third uses a result
 * built in code.
 */
package de.cyverix.app.common.dom

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class SplitResultTest {

    private val gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    /**
     * Kotlin interpolation writes null for a null time or estimated, so those JSON fields arrive
     * as null.
     */
    private fun split(name: String, time: Double?, estimated: Boolean?) =
        """{"name": "$name", "time": $time, "timeStr": "t-$name", "estimated": $estimated}"""

    private val json = """
        {"results": [
          {"idParticipant": "P1", "eventKey": "M", "estimatedKm": 12.5, "splits": [
            ${split("5km", 1500.0, false)},
            ${split("10km", 3000.0, false)},
            ${split("15km", 4500.5, false)},
            ${split("20km", 0.0, false)},
            ${split("HM", 6400.0, null)},
            ${split("25km", 7500.0, true)},
            ${split("30km", 9000.0, true)},
            ${split("Finish", null, true)}
          ]},
          {"idParticipant": "P2"}
        ]}
    """.trimIndent()

    @Test
    fun lastTimedAndPredictedSplitsOfAResponse() {
        val results = gson.fromJson(json, Splits::class.java).results!!
        val result = results[0]
        val splits = result.splits!!

        // a split counts as timed only with estimated false and a time above zero
        assertSame(splits[2], result.lastTimedSplit)
        // 20km has time 0.0 and HM has estimated null, so neither counts, and the last timed split
        // is 15km at index 2.
        assertEquals("15km", result.lastTimedSplit!!.name)
        assertEquals("t-15km", result.lastTimedSplit!!.timeStr)
        // predicted: estimated true and a time above zero; the finish without a time is left out
        assertSame(splits[5], result.firstPredictedSplit)
        assertSame(splits[6], result.lastPredictedSplit)
        assertEquals(9000.0, result.lastPredictedSplit!!.time!!, 0.0)
        assertEquals(12.5, result.estimatedKm, 0.0)
    }

    @Test
    fun resultWithoutSplitsHasNoneOfThem() {
        val result = gson.fromJson(json, Splits::class.java).results!![1]

        assertNull(result.lastTimedSplit)
        assertNull(result.firstPredictedSplit)
        assertNull(result.lastPredictedSplit)
        // the response gave neither status nor distance
        assertEquals("S", result.status)
        assertEquals(0.0, result.estimatedKm, 0.0)
    }

    @Test
    fun onlyPredictedSplitsGiveNoTimedOne() {
        // Built with the constructor rather than parsed, so the same rules also hold for objects
        // made in code.
        val result = SplitResult(splits = listOf(Split(name = "a", time = 10.0, estimated = true)))

        assertNull(result.lastTimedSplit)
        // With a single predicted split, first and last are the same object.
        assertSame(result.firstPredictedSplit, result.lastPredictedSplit)
    }
}

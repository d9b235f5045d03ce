/*
 * Checks SplitResultData, the stored form of a split result: its split queries must return the
 * list's own objects, and calculateCurrentEstimatedKm must move the stored estimate forward with
 * elapsed time.
 */
package de.cyverix.app.common.dom

import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SplitResultDataTest {

    @Test
    fun splitsComeFromTheRowsOwnList() {
        val timed = Split(name = "10 km", time = 3000.0, estimated = false)
        val predicted = Split(name = "Finish", time = 6000.0, estimated = true)
        val data = SplitResultData("p1", splits = listOf(Split(name = "5 km", time = 1500.0, estimated = false), timed, predicted))
        // The callers compare splits by reference, so the very objects of the list come back.
        assertSame(timed, data.lastTimedSplit)
        assertSame(predicted, data.firstPredictedSplit)
        assertSame(predicted, data.lastPredictedSplit)
        assertSame(data.splits, data.toSplitResult().splits)
    }

    @Test
    fun estimatedKmMovesOnAtTheEstimatedSpeedUpToItsValidity() {
        val halfAnHourAgo = DateTime.now().minusMinutes(30)
        val moving = SplitResultData("p1", estimatedKm = 5.0, estimatedMetersH = 10000.0,
            estimatedPosDateTimeLastChange = halfAnHourAgo, estimatedValidUntilKm = 20.0)
        // Worked example: 5 km plus 10000 m/h over half an hour gives 5 + 5 = 10 km, with a 0.05
        // tolerance because DateTime.now moves on between the two calls.
        assertEquals(10.0, moving.calculateCurrentEstimatedKm(), 0.05)
        // A validity of 7 km caps the advanced estimate at exactly 7.
        assertEquals(7.0, moving.copy(estimatedValidUntilKm = 7.0).calculateCurrentEstimatedKm(), 0.0)
        // Without a speed, a time or a validity the stored estimate stands.
        assertEquals(5.0, moving.copy(estimatedMetersH = null).calculateCurrentEstimatedKm(), 0.0)
        assertEquals(5.0, moving.copy(estimatedValidUntilKm = null).calculateCurrentEstimatedKm(), 0.0)
    }
}

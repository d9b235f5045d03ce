/*
 * Pins down AppUtils' display helpers with fixed inputs and expected text. It covers CSS colour
 * strings picked from a list by index, with a fallback colour. It covers %@-style placeholders,
 * both numbered and plain, mixed with printf-style ones. It also covers times in seconds,
 * distances in meters and kilometres, and byte counts turned into display strings.
 */
package de.cyverix.app.common

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    @Test
    fun extractColorReadsCssColorsAndFallsBackToTheDefault() {
        val colors = listOf("#ff0000", "#00ff0080", "rgba(0, 0, 255, 0.5)", "not a color")
        assertEquals(Color.RED, AppUtils.extractColor(colors, 0, Color.BLACK))
        // CSS puts alpha last, Android first
        assertEquals(Color.argb(128, 0, 255, 0), AppUtils.extractColor(colors, 1, Color.BLACK))
        // rgba alpha 0.5 comes out as 127, which fits 0.5 × 255 = 127.5 cut to a whole number. The
        // hex alpha 80 above gives exactly 128.
        assertEquals(Color.argb(127, 0, 0, 255), AppUtils.extractColor(colors, 2, Color.BLACK))
        assertEquals(Color.BLACK, AppUtils.extractColor(colors, 3, Color.BLACK))
        // An index past the list's end and a null list both give the default colour instead of an
        // exception.
        assertEquals(Color.BLACK, AppUtils.extractColor(colors, 9, Color.BLACK))
        assertEquals(Color.BLACK, AppUtils.extractColor(null, 0, Color.BLACK))
    }

    @Test
    fun formatStringFillsNumberedAndPlainPlaceholders() {
        assertEquals("Max 5 favorites", AppUtils.formatString("Max %1\$@ favorites", 5))
        assertEquals("b a", AppUtils.formatString("%2\$@ %1\$@", "a", "b"))
        assertEquals("a b", AppUtils.formatString("%@ %@", "a", "b"))
        assertEquals("3 search results for 'Anna'", AppUtils.formatString("%d search results for '%@'", 3, "Anna"))
        // With no argument for it, a numbered placeholder stays in the text as written.
        assertEquals("left %1\$@", AppUtils.formatString("left %1\$@"))
    }

    @Test
    fun timesAndDistancesAreFormattedForDisplay() {
        assertEquals("5:30", AppUtils.convertSecondsToTimeString(330))
        assertEquals("1:05:30", AppUtils.convertSecondsToTimeString(3930))
        assertEquals("01:05:30", AppUtils.formatRaceTime(3930))
        // A negative number of seconds is shown as zero time.
        assertEquals("00:00:00", AppUtils.formatRaceTime(-3))
        assertEquals("12.00", AppUtils.calculateEstimatedMeters(12000.0))
        // 12000 meters is 12.00 km or 7.46 miles (12000 / 1609.344 ≈ 7.456), both with two
        // decimals. Zero meters gives a dash instead of a number.
        assertEquals("7.46", AppUtils.calculateEstimatedMiles(12000.0))
        assertEquals("-", AppUtils.calculateEstimatedMeters(0.0))
        // 21.0975 km is 21097.5 m, and the result 21097 shows that the half meter is dropped, not
        // rounded up.
        assertEquals(21097, AppUtils.convertKmToMeters(21.0975))
        // 1536 bytes is 1.5 × 1024, shown with one decimal and the binary unit KiB.
        assertEquals("1.5 KiB", AppUtils.humanReadableByteCountBin(1536))
    }
}

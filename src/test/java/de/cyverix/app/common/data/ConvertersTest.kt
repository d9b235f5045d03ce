/*
 * Checks Converters on null columns, which must read as empty lists or null rather than fail, and
 * on a DateTime written with dateToString and read back with fromDatetime.
 */
package de.cyverix.app.common.data

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConvertersTest {

    @Test
    fun nullColumnsReadAsEmptyOrNull() {
        assertEquals(emptyList<Any>(), Converters.fromStringToListSplit(null))
        // A null list written with toStringFromListSplit also reads back as an empty list, not
        // null.
        assertEquals(emptyList<Any>(), Converters.fromStringToListSplit(Converters.toStringFromListSplit(null)))
        assertEquals(emptyList<Any>(), Converters.toIconList(null))
        assertNull(Converters.stringToBooleanMap(null))
        assertNull(Converters.fromDatetime(null))
    }

    @Test
    fun dateTimeKeepsItsOffset() {
        val dateTime = DateTime(2024, 5, 1, 10, 0, DateTimeZone.forOffsetHours(2))
        val read = Converters.fromDatetime(Converters.dateToString(dateTime))!!
        // Comparing millis checks the instant on its own, and the next assertion checks that the
        // +2 offset survives as well.
        assertEquals(dateTime.millis, read.millis)
        assertEquals(DateTimeZone.forOffsetHours(2), read.zone)
    }
}

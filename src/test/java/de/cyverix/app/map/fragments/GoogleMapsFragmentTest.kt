/*
 * Checks GoogleMapsFragment.pointAtDistance, which places an athlete a given number of metres
 * along a track of points. The expected values are SphericalUtil distances over two legs: a to b
 * due north, then b to c due east. A point on the second leg is measured from b, which shows the
 * distance is walked leg by leg; 0.01 m is the tolerance.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoogleMapsFragmentTest {

    private val a = LatLng(52.50, 13.40)
    private val b = LatLng(52.51, 13.40)
    private val c = LatLng(52.51, 13.42)

    @Test
    fun theAthleteIsPlacedHisDistanceAlongHisTrack() {
        val first = SphericalUtil.computeDistanceBetween(a, b)
        val second = SphericalUtil.computeDistanceBetween(b, c)

        assertEquals(0.0, SphericalUtil.computeDistanceBetween(a, GoogleMapsFragment.pointAtDistance(listOf(a, b, c), 0.0)), 0.01)
        // A 0.01° step of latitude is about 1.1 km, so first / 2 lands about 556 m north of a.
        val half = GoogleMapsFragment.pointAtDistance(listOf(a, b, c), first / 2)!!
        assertEquals(first / 2, SphericalUtil.computeDistanceBetween(a, half), 0.01)
        val onSecond = GoogleMapsFragment.pointAtDistance(listOf(a, b, c), first + second / 4)!!
        assertEquals(second / 4, SphericalUtil.computeDistanceBetween(b, onSecond), 0.01)
        // Beyond the finish the athlete stays at its end; a track without points places nobody.
        assertEquals(c, GoogleMapsFragment.pointAtDistance(listOf(a, b, c), first + second + 500))
        assertNull(GoogleMapsFragment.pointAtDistance(emptyList(), 100.0))
    }
}

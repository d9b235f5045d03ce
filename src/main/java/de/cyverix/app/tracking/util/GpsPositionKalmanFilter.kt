/*
 * Smooths GPS fixes by filtering north and east separately in a flat metre grid around the first
 * fix. The constructor fixes that origin and the metres-per-degree scales once. Each call to
 * process takes the time since the previous fix and runs predict, then update, on both axes. It
 * converts the result back to degrees. Calls must come in time order, since an older fix only
 * counts as zero elapsed time.
 */
package de.cyverix.app.tracking.util

import android.location.Location

import kotlin.math.cos

/**
 * A 2D Kalman filter over latitude and longitude. Each axis holds a position and a velocity in
 * metres from the fix the filter was set up with; between fixes they move on at constant velocity,
 * with accNoise as the variance of the acceleration, and each fix corrects them with sensorNoise as
 * the variance of its measured position.
 */
class GpsPositionKalmanFilter(location: Location, accNoise: Double, sensorNoise: Double) {

    private val originLat = location.latitude
    private val originLng = location.longitude
    private val metersPerDegreeLat = METERS_PER_DEGREE
    /**
     * Longitude degrees shrink with latitude, e.g. at 60° cos is 0.5, giving 55,660 m per degree.
     * The scale stays fixed at the origin's latitude.
     */
    private val metersPerDegreeLng = METERS_PER_DEGREE * cos(Math.toRadians(originLat))
    private val north = Axis(accNoise, sensorNoise)
    private val east = Axis(accNoise, sensorNoise)
    /**
     * Time of the last fix processed, in milliseconds like Location.time.
     */
    private var lastTime = location.time

    /**
     * Returns a copy of the fix with the filtered latitude and longitude.
     */
    fun process(location: Location): Location {
        // E.g. fixes 2,000 ms apart give 2.0 s; an older or equal time gives 0, so only the update
        // moves the state.
        val seconds = (location.time - lastTime).coerceAtLeast(0) / 1000.0
        lastTime = location.time
        north.predict(seconds)
        east.predict(seconds)
        // The measurement is in metres from the origin, the same frame as the axis state.
        north.update((location.latitude - originLat) * metersPerDegreeLat)
        east.update((location.longitude - originLng) * metersPerDegreeLng)

        val filtered = Location(location)
        // Converted back with the same scales, so a fix lying exactly on the filtered path keeps
        // its degrees.
        filtered.latitude = originLat + north.position / metersPerDegreeLat
        filtered.longitude = originLng + east.position / metersPerDegreeLng
        return filtered
    }

    /**
     * One axis: state (position, velocity) with its covariance (p00 p01 / p10 p11).
     */
    private class Axis(private val accNoise: Double, private val sensorNoise: Double) {
        var position = 0.0
        private var velocity = 0.0
        /**
         * Both variances start at sensorNoise and the cross terms at zero, so the first fix
         * already pulls the position strongly.
         */
        private var p00 = sensorNoise
        private var p01 = 0.0
        private var p10 = 0.0
        private var p11 = sensorNoise

        fun predict(dt: Double) {
            position += velocity * dt
            // P = F P F' + Q with F = (1 dt / 0 1) and Q = accNoise * (dt^4/4 dt^3/2 / dt^3/2 dt^2)
            val dt2 = dt * dt
            val n00 = p00 + dt * (p10 + p01) + dt2 * p11 + accNoise * dt2 * dt2 / 4
            val n01 = p01 + dt * p11 + accNoise * dt2 * dt / 2
            val n10 = p10 + dt * p11 + accNoise * dt2 * dt / 2
            val n11 = p11 + accNoise * dt2
            p00 = n00
            p01 = n01
            p10 = n10
            p11 = n11
        }

        fun update(measured: Double) {
            // Worked example with sensorNoise 25, accNoise 1 and 1 s from the start: p00 becomes
            // 50.25, p10 25.5, s 75.25, k0 about 0.668 and k1 about 0.339. A 10 m fix then gives
            // position 6.68 m and velocity 3.39 m/s.
            val s = p00 + sensorNoise
            val k0 = p00 / s
            val k1 = p10 / s
            val innovation = measured - position
            position += k0 * innovation
            velocity += k1 * innovation
            // This is P = (I − K H) P with H = (1 0), since only the position is measured.
            val n00 = (1 - k0) * p00
            val n01 = (1 - k0) * p01
            val n10 = p10 - k1 * p00
            val n11 = p11 - k1 * p01
            p00 = n00
            p01 = n01
            p10 = n10
            p11 = n11
        }
    }

    companion object {
        private const val METERS_PER_DEGREE = 111_320.0
    }
}

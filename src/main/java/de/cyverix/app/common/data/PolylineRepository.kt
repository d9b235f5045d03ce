/*
 * Keeps one process-wide instance around the polyline DAO, created under a lock; it offers no
 * other methods, and DAO arguments after the first are ignored.
 */
package de.cyverix.app.common.data

class PolylineRepository private constructor(private val polylineDao: PolylineDao) {

    companion object {

        @Volatile
        private var instance: PolylineRepository? = null

        fun getInstance(polylineDao: PolylineDao) =
            instance ?: synchronized(this) {
                instance ?: PolylineRepository(polylineDao).also { instance = it }
            }
    }
}

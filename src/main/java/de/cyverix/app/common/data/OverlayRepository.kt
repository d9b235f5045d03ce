package de.cyverix.app.common.data

class OverlayRepository private constructor(private val overlayDao: OverlayDao) {

    companion object {

        @Volatile
        private var instance: OverlayRepository? = null

        fun getInstance(overlayDao: OverlayDao) =
            instance ?: synchronized(this) {
                instance ?: OverlayRepository(overlayDao).also { instance = it }
            }
    }
}

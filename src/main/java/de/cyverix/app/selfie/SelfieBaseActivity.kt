package de.cyverix.app.selfie

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.CreationExtras
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.SelfieModule
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.photosharingconfig.Overlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

abstract class SelfieBaseActivity: MeetingBaseActivity() {

    val module: SelfieModule
        get() {
            // Throws if there is no meeting config or the module under moduleName is not a
            // SelfieModule.
            return meetingConfig?.getModuleByName(moduleName) as SelfieModule
        }

    /**
     * The screens also read the module and the module name in getter form (getModule(),
     * getModuleName()); JVM names of their own keep them apart from the property getters.
     */
    @JvmName("getSelfieModule")
    fun getModule(): SelfieModule = module

    @JvmName("getSelfieModuleName")
    fun getModuleName(): String? = moduleName

    val participantId: String?
        get() {
            return mikaApplication.meetingPrefs?.loginId
        }

    fun filterMatches(overlay: Overlay): Boolean {

        // An overlay without a filter always applies.
        val filter = overlay.filter ?: return true

        Log.d(tag,"Checking overlay filter..")

        val loginId = mikaApplication.meetingPrefs?.loginId ?: ""

        // Query splitResultRepository to get current data
        // A LiveData holds no value until it is observed, so the stored row is read directly;
        // Room answers only off the main thread, so the read waits on the IO dispatcher.
        val splitResultData = runBlocking(Dispatchers.IO) { splitResultRepository.getSplitResultStatic(loginId) }

        var match = false

        if( splitResultData != null) {
            Log.d(tag, "Using SplitResult: "+ splitResultData.toString())
            // any matching filter entry is enough
            for ((k) in filter) {
                // Keys other than these three are ignored.
                when (k) {
                    "_raceStatus" -> {
                        // Get status
                        if (filter[k] == splitResultData.status) match = true
                    }
                    "eventKey" -> {
                        if (filter[k] == splitResultData.eventKey) match = true
                    }
                    "club" -> {
                        if (filter[k] == splitResultData.club) match = true
                    }
                }
            }
        }

        return match
    }


    fun resizeBmp(
        bmp: Bitmap,
        scale: Float
    ): Bitmap {
        var newBmp: Bitmap
        val imgScale = bmp.width / bmp.height.toFloat()
        // scale is a width/height ratio and the crop keeps the centre, e.g. 1000x500 with scale
        // 1.0 cuts x=250 for a 500x500 result; with scale 4.0 it keeps height 250 from y=125.
        if (scale > imgScale) {
            val yHeight = (bmp.width / scale).toInt()				//new height
            val y = (bmp.height - yHeight) / 2						//half of the cut-off height
            newBmp = Bitmap.createBitmap(bmp, 0, y, bmp.width, yHeight)
        } else if (scale < imgScale) {
            val xWidth = (bmp.height * scale).toInt()				//new width
            val x = (bmp.width - xWidth) / 2						//half of the cut-off width
            newBmp = Bitmap.createBitmap(bmp, x, 0, xWidth, bmp.height)
        } else {
            newBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height)
        }

        return newBmp
    }

    /**
     * Default-created ViewModels get no extras, so they cannot read the intent or saved state from
     * them.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() {
        return CreationExtras.Empty
    }

    companion object {
        /**
         * Millisecond precision keeps names of photos taken within the same second distinct.
         */
        const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
        const val OPEN_IMAGES_CODE = 1
        val REQUIRED_PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)
        /**
         * From Android 13 the legacy storage permissions no longer cover media, so image access is
         * requested instead.
         */
        val REQUIRED_PERMISSIONS_WRITE = arrayOf(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            else Manifest.permission.READ_MEDIA_IMAGES
        )
        val REQUIRED_PERMISSIONS_READ = arrayOf(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.READ_EXTERNAL_STORAGE
            else Manifest.permission.READ_MEDIA_IMAGES
        )

        const val IMG_STATIC =
            "https://static.example/img/app/events/photo_overlays/overlay_portrait.png"
    }

}

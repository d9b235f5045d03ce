package de.cyverix.app.selfie

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.hardware.camera2.CameraManager
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.d1_2
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.k_2
import androidx.camera.core.l_2
import androidx.camera.core.n0_2
import androidx.camera.core.p_2
import androidx.camera.core.v_2
import androidx.camera.core.w_2

import c3.g_2

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.ScreenUtils
import de.cyverix.app.databinding.ActivitySelfieBinding

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ExecutionException

import s.b0_2
import s.d0_2
import s.e0_2
import s.h0_2
import s.r0_2
import s.s0_2

class SelfieActivity : SelfieBaseActivity() {
    private lateinit var binding: ActivitySelfieBinding
    private lateinit var cameraProviderFuture: c8.a_2<x.a_2>
    private lateinit var imagePreview: d1_2
    private lateinit var imageCapture: n0_2
    private lateinit var outputDirectory: File
    private var manager: CameraManager? = null
    private val overlays = ArrayList<String?>()
    private var currentPositionOfSelectedOverlay: Int = 0

    private var lensFacing = 0

    override fun getScreenName(): String {
        return "Photoshare"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops before inflating, so binding and outputDirectory stay uninitialised whenever
        // config is missing; onChooserResult repeats the same check.
        if (missingConfig) {
            return
        }

        this.binding = ActivitySelfieBinding.inflate(layoutInflater)
        val binding = this.binding
        setContentView(binding.root)


        this.outputDirectory = this.getOutputDirectory()

        initTheme()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Volume keys act as the shutter. The key counts as handled only if performClick
            // reached a listener.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> return binding.selfieCaptureButton.performClick()
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10) {
            // Empty grant results count as a denial, just like an explicit refusal.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCameraMode()
            } else {
                // User declined the camera permission.
                initBlackScreen()
            }
        } else if (requestCode == 11) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageChooser()
            } else {
                // User declined the photo storage permission.

                if (!this.isFinishing()) {
                    val builder = AlertDialog.Builder(this)
                        .setTitle(
                            getI18nString(
                                I18N.Key.GLOBAL_HEADLINE_PHOTOSTORAGE_DENIED
                            )
                        )
                        .setMessage(
                            getI18nString(
                                I18N.Key.GLOBAL_MESSAGE_PHOTOSTORAGE_DENIED
                            )
                        )
                        .setPositiveButton(
                            getI18nString(
                                I18N.Key.GLOBAL_ABORT_PHOTOSTORAGE_DENIED
                            ), null
                        )
                        .setNegativeButton(
                            getI18nString(
                                I18N.Key.GLOBAL_SETTINGS_PHOTOSTORAGE_DENIED
                            )
                        ) { _, _ -> openAppSettings() }

                    // Dialog buttons exist only after show(), so the colours must be applied after
                    // this call.
                    val warningDialog = builder.show()

                    val positiveButton = warningDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    positiveButton.setTextColor(Color.BLACK)

                    val negativeButton = warningDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    negativeButton.setTextColor(Color.BLACK)
                }
            }
        }
    }

    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires.
     * Results are delivered to onChooserResult.
     */
    private val chooserResultListener = registerForActivityResult<Intent, androidx.activity.result.a_2>(
        c.c_2(),
    ) { result: androidx.activity.result.a_2 -> this.onChooserResult(result) }

    /**
     * Returns false if any required permission is missing. An empty list returns true.
     */
    private fun allPermissionGranted(): Boolean {
        for (permission in REQUIRED_PERMISSIONS_CAMERA) {
            if (o0.a_2.a(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    private fun allPermissionGrantedRead(): Boolean {
        for (permission in REQUIRED_PERMISSIONS_READ) {
            if (o0.a_2.a(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    private fun checkCameraHardware(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    private fun onChooserResult(result: androidx.activity.result.a_2) {
        if (missingConfig) {
            return
        }
        // Cancelled picks and results without data do nothing.
        if (result.q == Activity.RESULT_OK) {
            val data = result.r
            if (data != null) {
                val photoUri = data.data
                val intent = Intent(this, SelfiePreviewActivity::class.java)
                intent.putExtra("imageUri", photoUri.toString())
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, this.moduleName)
                this.startActivity(intent)
            }
        }
    }

    private fun getOutputDirectory(): File {
        val mediaDir = File(
            getExternalFilesDir(Environment.DIRECTORY_PICTURES), ""
        )
        return mediaDir
    }

    private fun initBlackScreen() {
        (binding.selfieBlackScreenTitle).setText(
            getI18nString(
                I18N.Key.PHOTO_SHARING_MISSING_CAMERA_PERMISSION_TITLE
            )
        )
        (binding.selfieBlackScreenContent).setText(
            getI18nString(
                I18N.Key.PHOTO_SHARING_MISSING_CAMERA_PERMISSION_CONTENT
            )
        )
        (binding.selfieBlackScreenButton).setText(getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_SETTINGS))
        (binding.selfieBlackScreenButton).setOnClickListener {
            openAppSettings()
        }

        binding.selfieBlackScreen.setVisibility(View.VISIBLE)
        binding.selfiePreviewView.setVisibility(View.GONE)
        binding.selfieOverlayImageView.setVisibility(View.GONE)
    }

    private fun initCameraMode() {
        //set first overlay
        //init gallery for overlays
        loadOverlaysToArray()

        val pickerBorder = GradientDrawable()
        pickerBorder.mutate()
        pickerBorder.setStroke(
            AppUtils.convertDpToPixel(2),
            module.getColor(9, Color.BLACK)
        )
        binding.selfiePickerFrame.setBackground(pickerBorder)

        //init first overlay
        val firstOverlay = binding.selfieOverlayImageView
        // Index 0 is always valid here because loadOverlaysToArray never leaves the list empty.
        val overlayUrl = this.overlays[this.currentPositionOfSelectedOverlay]
        val imageLoader = b6.a_2.R(firstOverlay.getContext())
        val request = g_2.a_2(firstOverlay.getContext())
        request.c = overlayUrl
        request.d(firstOverlay)
        request.b()

        binding.selfieOverlayImageView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val imageDrawable: Drawable? = binding.selfieOverlayImageView.getDrawable()
                if (imageDrawable != null) {
                    // A zero intrinsic size would divide by zero below. A null drawable is
                    // skipped, and the listener stays attached and runs again on later layout
                    // passes.
                    if (imageDrawable.intrinsicWidth != 0 && imageDrawable.intrinsicHeight != 0) {
                        // Fit the overlay to the screen width minus a 16 dp margin, then shrink it
                        // if it is too tall for the space between the top bar and the carousel.
                        // Example: width 1080 px, margin 48 px, overlay 1000x1600 gives scale
                        // 1.032 and height 1651. If the available height is 1552, scale drops to
                        // 0.97 and the frame becomes 970x1552.
                        var scale = (resources.getDisplayMetrics().widthPixels.toFloat() - AppUtils.convertDpToPixel(16)) / imageDrawable.intrinsicWidth
                        val availableHeight = binding.selfieCarouselBackground.getTop() -
                                binding.selfieTopBar.getBottom() - AppUtils.convertDpToPixel(16)
                        if (imageDrawable.intrinsicHeight * scale > availableHeight) {
                            scale = availableHeight.toFloat() / imageDrawable.intrinsicHeight
                        }

                        val layoutParams = binding.selfieFrameLayout.getLayoutParams()
                        layoutParams.width = (scale * imageDrawable.intrinsicWidth).toInt()
                        layoutParams.height = (scale * imageDrawable.intrinsicHeight).toInt()
                        binding.selfieFrameLayout.setLayoutParams(layoutParams)

                        // toFloat avoids integer division. Example: 1000/1600 gives 0.625, so a
                        // picker frame 200 px high becomes 125 px wide.
                        val aspectRatioOfOverlay = imageDrawable.intrinsicWidth / imageDrawable.intrinsicHeight.toFloat()
                        val pickerFrameParams = binding.selfiePickerFrame.getLayoutParams()
                        pickerFrameParams.height = (gd.t_2.I0(
                            td.t_2.w0(
                                binding.selfieCarousel
                            )
                        ).height - resources.getDimensionPixelSize(
                            R.dimen.selfie_slider_item_padding_vertical
                        ) * 2)
                        pickerFrameParams.width = (pickerFrameParams.height * aspectRatioOfOverlay).toInt()
                        binding.selfiePickerFrame.setLayoutParams(pickerFrameParams)

                        // Half a screen width of padding on each side lets the first and last
                        // carousel items scroll to the middle of the screen.
                        val padding = ScreenUtils.getScreenWidth(this@SelfieActivity) / 2
                        binding.selfieCarousel.setPadding(padding, 0, padding, 0)
                    } else {
                        Log.e(
                            tag,
                            "Could not adjust FrameLayout because of division by 0!"
                        )
                    }
                }
            }
        })
        imageLoader.a(request.a())

        //bild für view finden, und auf preview setzen
        val carousel = binding.selfieCarousel

        val layoutManager = SliderLayoutManager(this@SelfieActivity)
        layoutManager.setCallback(object : SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutPosition: Int) {
                // The position is stored before the check, so -1 can be kept and later passed to
                // the preview screen. No image is loaded for it.
                currentPositionOfSelectedOverlay = layoutPosition
                if (layoutPosition > -1) {
                    //setting image
                    val firstOverlay = binding.selfieOverlayImageView
                    val overlayUrl = overlays[layoutPosition]
                    val imageLoader =
                        b6.a_2.R(firstOverlay.getContext())
                    val request = g_2.a_2(firstOverlay.getContext())
                    request.c = overlayUrl
                    request.d(firstOverlay)
                    imageLoader.a(request.a())
                }
            }
        })
        carousel.setLayoutManager(layoutManager)
        val adapter = SliderAdapter()
        adapter.setData(overlays)
        adapter.setCallback(object : SliderAdapter.Callback {
            override fun onItemClicked(view: View) {
                binding.selfieCarousel.smoothScrollToPosition(binding.selfieCarousel.getChildAdapterPosition(view))
            }
        })
        carousel.setAdapter(adapter)
        binding.selfieCarousel.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the scroll to the first overlay happens only
                // after the first layout.
                binding.selfieCarousel.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                binding.selfieCarousel.smoothScrollToPosition(0)
            }
        })


        initCameraProvider()

        val cameraFlipButton = binding.selfieCameraFlipButton

        cameraFlipButton.getBackground().setTint(module.getColor(17, Color.WHITE))
        cameraFlipButton.setOnClickListener {
            // Flips between 0 and 1. The camera filter at h0_2(lensFacing) and the mirroring after
            // capture both read this value.
            lensFacing = if (lensFacing == 0) 1 else 0
            initCameraProvider()
        }
        binding.selfieCaptureButton.setOnClickListener { view ->
            // disabled while the picture is taken, enabled again on the next loop
            view.setEnabled(false)
            takePicture()
            view.post { view.setEnabled(true) }
        }

        binding.selfieBlackScreen.setVisibility(View.GONE)
        binding.selfiePreviewView.setVisibility(View.VISIBLE)
        binding.selfieOverlayImageView.setVisibility(View.VISIBLE)
    }

    private fun initCameraProvider() {
        manager = this.getSystemService(CAMERA_SERVICE) as CameraManager

        // This runs again on every lens flip. Each run builds fresh preview and capture use cases
        // and binds them with the current lensFacing.
        this.cameraProviderFuture.d({
            cameraProviderFuture.get()

            // preview use case
            val builder = d1_2.c_2()
            val previewConfig = builder.a
            // Reading an option that is absent throws IllegalArgumentException, which is mapped to
            // null here. Setting both e0_2.e and e0_2.g on the same config throws.
            val previewTarget = try {
                previewConfig.g(e0_2.e)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (previewTarget != null) {
                val conflictingPreviewTarget = try {
                    previewConfig.g(e0_2.g)
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (conflictingPreviewTarget != null) {
                    throw IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.")
                }
            }
            // The value written under d0_2.a depends only on whether s0_2.x is present in the
            // preview config.
            val previewPreset = try {
                previewConfig.g(s0_2.x)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (previewPreset != null) {
                previewConfig.D(d0_2.a, 35)
            } else {
                previewConfig.D(d0_2.a, 34)
            }

            imagePreview = d1_2(s0_2(r0_2.A(previewConfig)))


            val cameraFilters = LinkedHashSet<k_2>()
            cameraFilters.add(h0_2(this.lensFacing))
            val cameraSelector = l_2(cameraFilters)


            // capture use case
            val capBuilder = n0_2.e_2()
            val captureConfig = capBuilder.a
            val captureTarget = try {
                captureConfig.g(e0_2.e)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (captureTarget != null) {
                val conflictingCaptureTarget = try {
                    captureConfig.g(e0_2.g)
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (conflictingCaptureTarget != null) {
                    throw IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.")
                }
            }
            val bufferFormat: Int? = try {
                captureConfig.g(b0_2.A)
            } catch (e: IllegalArgumentException) {
                null
            }
            val captureProcessor = try {
                captureConfig.g(b0_2.z)
            } catch (e: IllegalArgumentException) {
                null
            }
            // An explicit buffer format wins, but it must not coexist with a capture processor.
            // Without either, the last branch supplies the default value.
            if (bufferFormat != null) {
                a3.b_2.p("Cannot set buffer format with CaptureProcessor defined.", captureProcessor == null)
                captureConfig.D(d0_2.a, bufferFormat)
            } else if (captureProcessor != null) {
                captureConfig.D(d0_2.a, 35)
            } else {
                captureConfig.D(d0_2.a, 256)
            }

            imageCapture = n0_2(b0_2(r0_2.A(captureConfig)))


            // Bind use cases to camera
            v_2.g()
            v_2.a(
                this, cameraSelector,
                imagePreview, imageCapture
            )

            // hand the preview view's surface to the preview use case
            val preview = imagePreview
            val previewView = binding.selfiePreviewView
            a0.a_2.r()
            // The preview view is emptied first, so each rebind attaches to a view with no
            // children left over from the previous binding.
            previewView.removeAllViews()
            val surfaceProvider = androidx.camera.view.f_2(previewView)
            val surfaceProviderExecutor = d1_2.p_3
            a0.a_2.r()
            preview.j = surfaceProvider
            preview.k = surfaceProviderExecutor
            preview.d_3 = 1
            preview.k()
            // A pending completer receives the provider and executor pair exactly once and is then
            // cleared. Later calls take the other branch.
            val completer = preview.l
            if (completer != null) {
                completer.a(Pair(preview.j, preview.k))
                preview.l = null
            } else if (preview.m != null) {
                preview.b = preview.r(preview.e(), preview.e as s0_2, preview.m).a()
            }
            val deferrableSurface: DeferrableSurface? = preview.n
            if (deferrableSurface != null) {
                deferrableSurface.a()
            }
            preview.j()
        }, o0.a_2.b(this))
    }

    private fun initTheme() {
        binding.selfieMainView.setBackgroundColor(module.getColor(3, Color.GRAY))
        binding.selfieCarouselBackground.setBackgroundColor(module.getColor(8, Color.RED))


        binding.selfieTopBar.setBackgroundColor(module.getColor(12, Color.BLUE))
        binding.selfieBackButton.getDrawable().setTint(module.getColor(13, Color.WHITE))

        binding.selfieBackButton.setOnClickListener { view ->
            onBackButtonClick(view)
        }

        binding.selfieTopBarText.setText(getI18nString(I18N.Key.PHOTO_SHARING_MESSAGE_TAKE_PHOTO))

        binding.selfieTopBarText.setTextColor(module.getColor(13, Color.WHITE))

        this.setAppBarColors(module.getColor(5, Color.LTGRAY), false)

        binding.selfieGalleryButton.getBackground().setTint(module.getColor(17, Color.WHITE))
        binding.selfieGalleryButton.setOnClickListener { view ->
            onGalleryButtonClick(view)
        }

        // Get and cache CameraX instance
        val cameraXFuture = synchronized(v_2.m) {
            val configProvided = v_2.o != null
            val initFuture = v_2.d()
            var future: c8.a_2<v_2>? = initFuture
            // A future that is already done cannot block in get(), so an interrupt here is not
            // expected. A failed start takes the catch path instead.
            if (initFuture.isDone) {
                try {
                    initFuture.get()
                } catch (e: InterruptedException) {
                    throw RuntimeException(
                        "Unexpected thread interrupt. Should not be possible since future is already complete.",
                        e
                    )
                } catch (e: ExecutionException) {
                    // After a failed start, the stored instance is cleared and the future is
                    // dropped. Setting future to null forces the setup below to run again.
                    val cameraX = v_2.n
                    if (cameraX != null) {
                        v_2.n = null
                        v_2.q = d0.b_2.a(p_2(0, cameraX))
                    }
                    future = null
                }
            }
            if (future == null) {
                val application = applicationContext as Application
                // A provider is looked up in this order: one already set, the Application itself
                // if it implements w_2.b_2, then the class named in the resource string. If none
                // is found, the code throws IllegalStateException.
                if (!configProvided) {
                    var configProvider: w_2.b_2? = null
                    if (application is w_2.b_2) {
                        configProvider = application
                    } else {
                        try {
                            configProvider = Class.forName(
                                application.getResources()
                                    .getString(R.string.androidx_camera_default_config_provider)
                            ).getDeclaredConstructor().newInstance() as w_2.b_2
                        } catch (e: Resources.NotFoundException) {
                            Log.e("CameraX", "Failed to retrieve default CameraXConfig.Provider from resources", e)
                        } catch (e: ReflectiveOperationException) {
                            Log.e("CameraX", "Failed to retrieve default CameraXConfig.Provider from resources", e)
                        }
                    }
                    if (configProvider == null) {
                        throw IllegalStateException("CameraX is not configured properly. The most likely cause is you did not include a default implementation in your build such as 'camera-camera2'.")
                    }
                    // Fails if v_2.o was set after configProvided was read, so a second provider
                    // never replaces the first.
                    a3.b_2.u(
                        "CameraX has already been configured. To use a different configuration, shutdown() must be called.",
                        v_2.o == null
                    )
                    v_2.o = configProvider
                }
                v_2.f(application)
                future = v_2.d()
            }
            future
        }
        this.cameraProviderFuture = v.f_2.g(cameraXFuture, v8.a_2(0), b6.a_2.u())

        // On devices without any camera, neither branch runs. No permission is requested and
        // camera mode is never set up.
        if (this.checkCameraHardware(applicationContext)) {
            if (this.allPermissionGranted()) {
                initCameraMode()
            } else {
                n0.a_2.c(
                    10,
                    this,
                    REQUIRED_PERMISSIONS_CAMERA
                )
            }
        }
    }

    private fun onGalleryButtonClick(view: View?) {
        if (this.allPermissionGrantedRead()) {
            val pickerIntent = Intent()
            pickerIntent.setType("image/*")
            pickerIntent.setAction(Intent.ACTION_GET_CONTENT)

            this.startImageChooser()
        } else {
            n0.a_2.c(
                11,
                this,
                REQUIRED_PERMISSIONS_READ
            )
        }
    }

    private fun loadOverlaysToArray() {
        overlays.clear()
        Log.d(tag, "OVERLAYS: " + module.getOverlays())
        for (overlay in module.getOverlays()) {
            if (filterMatches(overlay)) {
                overlays.add(overlay.overlay)
            }
        }
        // Falls back to a single built-in overlay, so the carousel and the initial load always
        // have an entry.
        if (overlays.size == 0) {
            overlays.add("https://static.photo-overlays.example/img/app/events/photo_overlays/overlay_portrait.png")
        }
    }

    private fun startImageChooser() {
        val intent = Intent()
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        this.chooserResultListener.a(Intent.createChooser(intent, "Select Picture"))
    }

    private fun onBackButtonClick(view: View?) {
        super.onBackPressed()
    }

    private fun takePicture() {
        // Create time-stamped output file to hold the image
        val photoFile: File = File(
            this.outputDirectory,
            SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
            ).format(System.currentTimeMillis()) + ".bmp"
        )

        // Create output options object which contains the file
        val outputOptions = n0_2.n_2(photoFile)

        // Setup image capture listener which is triggered after photo has been taken
        this.imageCapture.u(
            outputOptions, o0.a_2.b(this),
            object : n0_2.m_2 {
                override fun onError(exc: ImageCaptureException) {
                    Log.d(this@SelfieActivity.tag, "photo file: " + photoFile)
                    Log.e(this@SelfieActivity.tag, "Photo capture failed: " + exc.message, exc)
                }

                override fun onImageSaved(outputFileResults: n0_2.o_2) {
                    var bitmap: Bitmap? = BitmapFactory.decodeFile(photoFile.toString())
                    val ei = ExifInterface(photoFile.toString())

                    val orientation: Int = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )

                    var angle = 0

                    // Only the three pure rotations are handled. Every other EXIF orientation,
                    // including the mirrored ones, leaves the angle at 0.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> angle = 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> angle = 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> angle = 270
                    }


                    val matrix = Matrix()
                    // Rotation is applied first, then the horizontal mirror, so the flip acts on
                    // the already rotated image.
                    matrix.postRotate(angle.toFloat())

                    // mirror the image for lens facing 0
                    if (lensFacing == 0) {
                        matrix.postScale(-1f, 1f)
                    }


                    bitmap = Bitmap.createBitmap(
                        bitmap!!,
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        matrix,
                        true
                    )

                    try {
                        //creating stream to write the rotated image
                        FileOutputStream(photoFile).use { out ->
                            val intent = Intent(
                                this@SelfieActivity,
                                SelfiePreviewActivity::class.java
                            )
                            intent.putExtra("imageUri", Uri.fromFile(photoFile).toString())
                            intent.putExtra(
                                AppConstants.INTENT_KEY_MODULE_NAME,
                                this@SelfieActivity.moduleName
                            )
                            // The overlay position is passed along and may be -1.
                            intent.putExtra("currentPositionOfSelectedOverlay", currentPositionOfSelectedOverlay)
                            this@SelfieActivity.startActivity(intent)
                            // Use the compress method on the BitMap object to write image to the OutputStream
                            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            })
    }
}

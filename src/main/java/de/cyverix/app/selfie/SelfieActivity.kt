/*
 * Runs a camera screen that shows a live preview with an overlay image on top, lets the user pick
 * that overlay from a horizontal carousel, and then either captures a photo or picks one from the
 * gallery. Either way, it opens SelfiePreviewActivity with the image URI. onCreate inflates the
 * views and calls initTheme, which styles the screen and fetches the camera provider future. It
 * then starts camera mode or asks for the camera permission, and onRequestPermissionsResult
 * resumes the same path. Camera mode loads the overlay list, builds the carousel and binds the
 * preview and capture use cases. The overlay list, the selected overlay index and the lens facing
 * are shared by the carousel, the capture callback and the flip handler.
 */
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
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider

import coil.imageLoader
import coil.request.ImageRequest

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.BaseActivity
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

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.common.util.concurrent.ListenableFuture
import de.cyverix.app.common.DialogClickRouter

/**
 * The activity's view state lives in lateinit fields that are filled in a fixed order: binding in
 * onCreate, cameraProviderFuture in initTheme, and the use cases in the camera provider listener.
 */
class SelfieActivity : SelfieBaseActivity() {
    private lateinit var binding: ActivitySelfieBinding
    /**
     * Assigned in initTheme before any call to initCameraProvider, which reads it; calling
     * initCameraProvider first would throw UninitializedPropertyAccessException.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private lateinit var imagePreview: Preview
    /**
     * Replaced with a new instance each time the provider listener runs. takePicture reads it, so
     * a capture needs that listener to have run at least once.
     */
    private lateinit var imageCapture: ImageCapture
    private lateinit var outputDirectory: File
    private var manager: CameraManager? = null
    /**
     * Overlay image sources in carousel order, so that a carousel position is also an index into
     * this list.
     */
    private val overlays = ArrayList<String?>()
    /**
     * Index into overlays of the overlay currently shown. It starts at 0, is updated by the
     * carousel callback and is sent to the preview screen with a captured photo.
     */
    private var currentPositionOfSelectedOverlay: Int = 0

    /**
     * Read by initCameraProvider when it builds the camera selector, and by the capture callback
     * when it decides whether to mirror the image.
     */
    private var lensFacing = CameraSelector.LENS_FACING_FRONT

    override val screenName: String get() {
        return "Photoshare"
    }

    /**
     * When missingConfig is set, this returns before any view is inflated, so the binding stays
     * uninitialised and none of the setup below runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (missingConfig) {
            return
        }

        this.binding = ActivitySelfieBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The binding is inflated first because initTheme reads and styles its views.
        this.outputDirectory = this.getOutputDirectory()

        initTheme()
    }

    /**
     * Makes both volume keys act as the shutter.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // The result of performClick decides whether the key is consumed. It is true only when
            // a click listener ran; until camera mode sets that listener it is false, and the
            // system handles the key as usual.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> return binding.selfieCaptureButton.performClick()
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One handler covers both permission requests: camera (from initTheme) and storage read
        // (from the gallery button).
        if (requestCode == BaseActivity.PERMISSION_REQUEST_CODE_CAMERA) {
            // An empty grantResults means the request was interrupted and is treated as a denial.
            // Only the first entry is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCameraMode()
            } else {
                // User declined the camera permission.
                initBlackScreen()
            }
        } else if (requestCode == BaseActivity.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE) {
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
                        , DialogClickRouter(this, 2))

                    // getButton returns the buttons only after show() has created them, so the
                    // recolouring has to follow this call.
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
     * Registered as a field initializer so that registration happens before the activity reaches
     * STARTED, as the Activity Result API requires; the result is passed to onChooserResult.
     */
    private val chooserResultListener = registerForActivityResult<Intent, ActivityResult>(
        ActivityResultContracts.StartActivityForResult(),
    ) { result: ActivityResult -> this.onChooserResult(result) }

    /**
     * Returns false at the first permission that is not granted, and true for an empty list.
     */
    private fun allPermissionGranted(): Boolean {
        for (permission in REQUIRED_PERMISSIONS_CAMERA) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    private fun allPermissionGrantedRead(): Boolean {
        for (permission in REQUIRED_PERMISSIONS_READ) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    /**
     * FEATURE_CAMERA_ANY is true for a front, back or external camera.
     */
    private fun checkCameraHardware(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    /**
     * Ignores a cancelled or empty result. A picked image is sent with its URI and the module name
     * only, with no overlay position, unlike a captured photo.
     */
    private fun onChooserResult(result: ActivityResult) {
        if (missingConfig) {
            return
        }
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val photoUri = data.data
                val intent = Intent(this, SelfiePreviewActivity::class.java)
                intent.putExtra("imageUri", photoUri.toString())
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, this.moduleName)
                this.startActivity(intent)
            }
        }
    }

    /**
     * App-specific pictures directory on external storage; writing there needs no storage
     * permission.
     */
    private fun getOutputDirectory(): File {
        return File(
            getExternalFilesDir(Environment.DIRECTORY_PICTURES), ""
        )
    }

    /**
     * Shown when the camera permission is denied. It hides the preview and overlay and offers a
     * button that opens the app settings.
     */
    private fun initBlackScreen() {
        binding.selfieBlackScreenTitle.setText(
            getI18nString(
                I18N.Key.PHOTO_SHARING_MISSING_CAMERA_PERMISSION_TITLE
            )
        )
        binding.selfieBlackScreenContent.setText(
            getI18nString(
                I18N.Key.PHOTO_SHARING_MISSING_CAMERA_PERMISSION_CONTENT
            )
        )
        binding.selfieBlackScreenButton.setText(getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_SETTINGS))
        binding.selfieBlackScreenButton.setOnClickListener {
            openAppSettings()
        }

        binding.selfieBlackScreen.setVisibility(View.VISIBLE)
        binding.selfiePreviewView.setVisibility(View.GONE)
        binding.selfieOverlayImageView.setVisibility(View.GONE)
    }

    /**
     * Runs only once the camera permission is held. The overlays have to be loaded first, because
     * the lines that follow index into the list.
     */
    private fun initCameraMode() {
        //set first overlay
        //init gallery for overlays
        loadOverlaysToArray()

        // A 2 dp outline that marks the carousel slot of the selected overlay.
        val pickerBorder = GradientDrawable()
        pickerBorder.mutate()
        pickerBorder.setStroke(
            AppUtils.convertDpToPixel(2),
            module.getColor(9, Color.BLACK)
        )
        binding.selfiePickerFrame.setBackground(pickerBorder)

        //init first overlay
        val firstOverlay = binding.selfieOverlayImageView
        // Index 0 on entry is valid because loadOverlaysToArray always leaves at least one entry.
        val overlayUrl = this.overlays[this.currentPositionOfSelectedOverlay]
        val imageLoader = firstOverlay.getContext().imageLoader
        val request = ImageRequest.Builder(firstOverlay.getContext())
        request.data(overlayUrl)
        request.target(firstOverlay)

        // This listener is never removed, so it runs on every layout pass. It does nothing until
        // the image loader has set a drawable on the overlay view.
        binding.selfieOverlayImageView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val imageDrawable: Drawable? = binding.selfieOverlayImageView.getDrawable()
                if (imageDrawable != null) {
                    if (imageDrawable.intrinsicWidth != 0 && imageDrawable.intrinsicHeight != 0) {
                        // The frame is fitted to the screen width minus 16 dp, then shrunk if it
                        // would be too tall. Example at density 3: a 1000x1500 overlay on a 1080
                        // px wide screen gives (1080-48)/1000 = 1.032. That would make it 1548 px
                        // tall, so with 1300 px available the scale becomes 1300/1500 ≈ 0.867 and
                        // the frame is 866x1300.
                        var scale = (resources.getDisplayMetrics().widthPixels.toFloat() - AppUtils.convertDpToPixel(16)) / imageDrawable.intrinsicWidth
                        // The available height is the gap between the bottom of the top bar and
                        // the top of the carousel, less 16 dp.
                        val availableHeight = binding.selfieCarouselBackground.getTop() -
                                binding.selfieTopBar.getBottom() - AppUtils.convertDpToPixel(16)
                        if (imageDrawable.intrinsicHeight * scale > availableHeight) {
                            scale = availableHeight.toFloat() / imageDrawable.intrinsicHeight
                        }

                        val layoutParams = binding.selfieFrameLayout.getLayoutParams()
                        // A new layout is asked for only when the size changes; otherwise this
                        // listener would set the same size on every layout pass and never rest.
                        val oldFrameSize = layoutParams.width to layoutParams.height
                        layoutParams.width = (scale * imageDrawable.intrinsicWidth).toInt()
                        layoutParams.height = (scale * imageDrawable.intrinsicHeight).toInt()
                        if ((layoutParams.width to layoutParams.height) != oldFrameSize) binding.selfieFrameLayout.setLayoutParams(layoutParams)

                        // Converting the height to float makes this a float division; integer
                        // division would turn 1000/1500 into 0.
                        val aspectRatioOfOverlay = imageDrawable.intrinsicWidth / imageDrawable.intrinsicHeight.toFloat()
                        val pickerFrameParams = binding.selfiePickerFrame.getLayoutParams()
                        val oldPickerSize = pickerFrameParams.width to pickerFrameParams.height
                        // The picker frame is as tall as the first carousel item minus its top and
                        // bottom padding. first() throws when the carousel has no child.
                        pickerFrameParams.height = (binding.selfieCarousel.children.first().height - resources.getDimensionPixelSize(
                            R.dimen.selfie_slider_item_padding_vertical
                        ) * 2)
                        // The width follows the overlay's aspect ratio, so a 200 px tall frame for
                        // a 1000x1500 overlay is 133 px wide.
                        pickerFrameParams.width = (pickerFrameParams.height * aspectRatioOfOverlay).toInt()
                        if ((pickerFrameParams.width to pickerFrameParams.height) != oldPickerSize) binding.selfiePickerFrame.setLayoutParams(pickerFrameParams)

                        // Half a screen of padding on each side lets the first and last items
                        // scroll to the centre of the carousel.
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
        // Enqueued after the layout listener is added. The load is asynchronous, and setting the
        // drawable triggers the layout pass that sizes the frame.
        imageLoader.enqueue(request.build())

        //bild für view finden, und auf preview setzen
        val carousel = binding.selfieCarousel

        val layoutManager = SliderLayoutManager(this@SelfieActivity)
        // Positions reported here index the same overlays list that the adapter receives below, so
        // each position maps to its image.
        layoutManager.setCallback(object : SliderLayoutManager.OnItemSelectedListener {
            override fun onItemSelected(layoutPosition: Int) {
                if (layoutPosition > -1) {
                    // -1 (no item in the middle) loads nothing and keeps the overlay shown, so
                    // the position handed on to the preview is always the one shown
                    currentPositionOfSelectedOverlay = layoutPosition
                    //setting image
                    val firstOverlay = binding.selfieOverlayImageView
                    val overlayUrl = overlays[layoutPosition]
                    val imageLoader =
                        firstOverlay.getContext().imageLoader
                    val request = ImageRequest.Builder(firstOverlay.getContext())
                    request.data(overlayUrl)
                    request.target(firstOverlay)
                    imageLoader.enqueue(request.build())
                }
            }
        })
        carousel.setLayoutManager(layoutManager)
        val adapter = SliderAdapter()
        adapter.setData(overlays)
        adapter.setCallback(object : SliderAdapter.Callback {
            override fun onItemClicked(view: View) {
                // Tapping an item scrolls it to the centre; the layout manager's callback then
                // performs the selection.
                binding.selfieCarousel.smoothScrollToPosition(binding.selfieCarousel.getChildAdapterPosition(view))
            }
        })
        carousel.setAdapter(adapter)
        // A one-shot listener that removes itself before scrolling to the first item, so the
        // scroll happens only after the first layout.
        binding.selfieCarousel.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.selfieCarousel.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                binding.selfieCarousel.smoothScrollToPosition(0)
            }
        })


        initCameraProvider()

        val cameraFlipButton = binding.selfieCameraFlipButton

        cameraFlipButton.getBackground().setTint(module.getColor(17, Color.WHITE))
        cameraFlipButton.setOnClickListener(SelfieClickListener(this, 0))
        binding.selfieCaptureButton.setOnClickListener(SelfieActionClickListener(this, 0))

        // Inverts the visibility set by initBlackScreen, so camera mode also recovers from a shown
        // black screen.
        binding.selfieBlackScreen.setVisibility(View.GONE)
        binding.selfiePreviewView.setVisibility(View.VISIBLE)
        binding.selfieOverlayImageView.setVisibility(View.VISIBLE)
    }

    /**
     * Called when camera mode starts and again after each lens flip. The listener runs on the main
     * thread once the future has completed, or straight away if it already has.
     */
    private fun initCameraProvider() {
        manager = this.getSystemService(CAMERA_SERVICE) as CameraManager

        this.cameraProviderFuture.addListener({
            // Called only after completion, so get() does not block; a failed future rethrows its
            // error here as ExecutionException.
            val cameraProvider = cameraProviderFuture.get()

            // preview use case
            imagePreview = Preview.Builder().build()


            // Reads lensFacing at bind time, so a flip takes effect by calling this method again.
            val cameraSelector = CameraSelector.Builder().requireLensFacing(this.lensFacing).build()


            // capture use case
            imageCapture = ImageCapture.Builder().build()


            // Bind use cases to camera
            cameraProvider.unbindAll()
            // Binding to the activity's lifecycle makes CameraX open and close the camera along
            // with the activity.
            cameraProvider.bindToLifecycle(
                this, cameraSelector,
                imagePreview, imageCapture
            )

            // hand the preview view's surface to the preview use case
            imagePreview.setSurfaceProvider(ContextCompat.getMainExecutor(this), binding.selfiePreviewView.surfaceProvider)
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Styling and listeners come first; the camera flow starts at the end. Without camera
     * hardware, neither camera mode nor the black screen is set up.
     */
    private fun initTheme() {
        binding.selfieMainView.setBackgroundColor(module.getColor(3, Color.GRAY))
        binding.selfieCarouselBackground.setBackgroundColor(module.getColor(8, Color.RED))


        binding.selfieTopBar.setBackgroundColor(module.getColor(12, Color.BLUE))
        binding.selfieBackButton.getDrawable().setTint(module.getColor(13, Color.WHITE))

        binding.selfieBackButton.setOnClickListener(SelfieClickListener(this, 1))

        binding.selfieTopBarText.setText(getI18nString(I18N.Key.PHOTO_SHARING_MESSAGE_TAKE_PHOTO))

        binding.selfieTopBarText.setTextColor(module.getColor(13, Color.WHITE))

        this.setAppBarColors(module.getColor(5, Color.LTGRAY), false)

        binding.selfieGalleryButton.getBackground().setTint(module.getColor(17, Color.WHITE))
        binding.selfieGalleryButton.setOnClickListener(SelfieActionClickListener(this, 1))

        // Get and cache CameraX instance
        this.cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        if (this.checkCameraHardware(applicationContext)) {
            if (this.allPermissionGranted()) {
                initCameraMode()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    REQUIRED_PERMISSIONS_CAMERA, BaseActivity.PERMISSION_REQUEST_CODE_CAMERA
                )
            }
        }
    }

    /**
     * Opens the chooser directly when the read permissions are held; otherwise the flow continues
     * in onRequestPermissionsResult.
     */
    private fun onGalleryButtonClick(view: View?) {
        if (this.allPermissionGrantedRead()) {
            this.startImageChooser()
        } else {
            ActivityCompat.requestPermissions(
                this,
                REQUIRED_PERMISSIONS_READ, BaseActivity.PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Rebuilds the list from scratch, keeping only the overlays accepted by filterMatches, in
     * module order.
     */
    private fun loadOverlaysToArray() {
        overlays.clear()
        Log.d(tag, "OVERLAYS: " + module.getOverlays())
        for (overlay in module.getOverlays()) {
            if (filterMatches(overlay)) {
                overlays.add(overlay.getOverlay())
            }
        }
        // Adds a fixed default overlay when nothing matched, so the list is never empty.
        if (overlays.size == 0) {
            overlays.add("https://static.photo-overlays.example/img/app/events/photo_overlays/overlay_portrait.png")
        }
    }

    /**
     * Asks for any image through a system chooser; the result arrives in onChooserResult through
     * the registered launcher.
     */
    private fun startImageChooser() {
        val intent = Intent()
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        this.chooserResultListener.launch(Intent.createChooser(intent, "Select Picture"))
    }

    private fun onBackButtonClick(view: View?) {
        super.onBackPressed()
    }

    /**
     * Queues the capture and returns at once; the actual work runs in the callbacks below on the
     * main thread.
     */
    private fun takePicture() {
        // Create time-stamped output file to hold the image
        val photoFile: File = File(
            this.outputDirectory,
            SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
            ).format(System.currentTimeMillis()) + ".bmp"
        )

        // Create output options object which contains the file
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Setup image capture listener which is triggered after photo has been taken
        this.imageCapture.takePicture(
            outputOptions, ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // On failure only logs are written, and no preview is opened.
                override fun onError(exc: ImageCaptureException) {
                    Log.d(this@SelfieActivity.tag, "photo file: " + photoFile)
                    Log.e(this@SelfieActivity.tag, "Photo capture failed: " + exc.message, exc)
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // The saved file is decoded and its EXIF orientation read, so the pixels can
                    // be rotated upright before the file is rewritten.
                    var bitmap: Bitmap? = BitmapFactory.decodeFile(photoFile.toString())
                    val ei = ExifInterface(photoFile.toString())

                    val orientation: Int = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )

                    var angle = 0

                    // Only the three pure rotations are handled. Any other orientation value, such
                    // as a flip, leaves the angle at 0.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> angle = 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> angle = 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> angle = 270
                    }


                    val matrix = Matrix()
                    // The rotation is applied first and the horizontal mirror after it; for
                    // example, a front-camera ROTATE_90 image is turned 90° and then flipped left
                    // to right.
                    matrix.postRotate(angle.toFloat())

                    // mirror the image for the front lens
                    if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                        matrix.postScale(-1f, 1f)
                    }


                    // A new bitmap with the matrix applied; for 90° and 270° its width and height
                    // swap. Filtering smooths the transformed pixels.
                    bitmap = Bitmap.createBitmap(
                        bitmap!!,
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        matrix,
                        true
                    )

                    // FileOutputStream truncates the captured file, which is then overwritten with
                    // a quality-100 JPEG. use closes the stream even when an exception is thrown.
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
                            // The position of the overlay shown is passed along.
                            intent.putExtra("currentPositionOfSelectedOverlay", currentPositionOfSelectedOverlay)
                            this@SelfieActivity.startActivity(intent)
                            // Use the compress method on the BitMap object to write image to the OutputStream
                            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        }
                    } catch (e: IOException) {
                        // If the file cannot be opened, the FileNotFoundException (an IOException)
                        // lands here before the preview is started.
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Static entry points that take the activity as a parameter; being in the companion, they can
     * call its private members.
     */
    companion object {
        /** The shutter: disabled while the picture is taken, enabled again on the next loop. */
        @JvmStatic
        fun onCaptureButtonClick(activity: SelfieActivity, view: View) {
            view.setEnabled(false)
            // takePicture returns once the capture is queued, so the button may be enabled again
            // before the image is saved.
            activity.takePicture()
            view.post { view.setEnabled(true) }
        }

        @JvmStatic
        fun onGalleryButtonClick(activity: SelfieActivity, view: View?) {
            activity.onGalleryButtonClick(view)
        }

        /**
         * Flips between the front and the back lens. The camera selector's lens facing and the mirroring after
         * capture both read this value.
         */
        @JvmStatic
        fun onFlipCameraButtonClick(activity: SelfieActivity, view: View?) {
            activity.lensFacing = if (activity.lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
            // Rebuilds and rebinds the use cases with the new lens facing; the unbindAll inside
            // releases the old camera.
            activity.initCameraProvider()
        }

        @JvmStatic
        fun onBackButtonClick(activity: SelfieActivity, view: View?) {
            activity.onBackButtonClick(view)
        }

        /** The storage-denied dialog's settings button. */
        @JvmStatic
        fun onSettingsDialogClick(activity: SelfieActivity, dialog: DialogInterface?, which: Int) {
            // Opens the app settings; the dialog and the pressed button are not used.
            activity.openAppSettings()
        }
    }
}

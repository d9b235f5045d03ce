/*
 * Shows a captured photo under a chosen overlay frame, lets the user mirror the photo and swipe
 * through overlays in a carousel, then merges both into one bitmap and passes it to
 * SelfieShareActivity. onCreate must build the overlay list before subscribeUi indexes it with the
 * position the camera screen sent. The Coil load result enables the confirm button, and
 * createBitmap reads back the drawables the loaders placed in the preview and overlay views. On
 * confirm the merged image goes to the shared MediaStore once write permission is held, and it is
 * always written to an app-specific file whose URI is handed on.
 */
package de.cyverix.app.selfie

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.core.content.FileProvider

import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.util.ScreenUtils
import de.cyverix.app.databinding.ActivitySelfiePreviewBinding

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.cyverix.app.common.ScreenClickRouter

class SelfiePreviewActivity : SelfieBaseActivity() {
    private lateinit var binding: ActivitySelfiePreviewBinding
    /**
     * Index into overlays of the overlay currently shown; seeded from the intent in onCreate and
     * updated by subscribeUi's carousel listener, where -1 means nothing is selected.
     */
    private var currentPositionOfSelectedOverlay = 0
    /**
     * Becomes true only in the first loader's onSuccess; onError leaves it false, so the confirm
     * button stays disabled if the photo fails to load.
     */
    private var imageLoaded = false
    /**
     * Either 1 or -1, toggled by onFlipClicked; used both as the view's scaleX for the on-screen
     * mirror and as the x scale in createBitmap, so the saved image matches the preview.
     */
    private var flipFactor = 1.0f

    /**
     * Starts with twenty numeric strings, but loadOverlaysToData clears it before any adapter or
     * index uses it.
     */
    private val overlays: ArrayList<String?> = (1..20).mapTo(ArrayList()) { it.toString() }

    /**
     * Listens for "itemLoaded" local broadcasts registered in subscribeUi; it only logs the
     * position extra and changes no state.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val itemPos = intent.getIntExtra("position", 0)
            Log.d(tag, "LOADED POSITION: $itemPos")
        }
    }

    override val screenName: String get() {
        return "Photoshare"
    }

    /**
     * Returns false at the first permission in REQUIRED_PERMISSIONS_WRITE not yet granted; an
     * empty array yields true.
     */
    private fun allPermissionGranted(): Boolean {
        for (permission in REQUIRED_PERMISSIONS_WRITE) {
            if (ContextCompat.checkSelfPermission(
                    this, permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Builds the output at the overlay's own pixel size: the photo is mirrored by flipFactor,
     * passed through resizeBmp with the overlay's width-to-height ratio, scaled to the overlay's
     * height and centered horizontally, and the overlay is then drawn on top. Returns null when
     * the preview has no drawable yet, which callers treat as nothing to save.
     */
    private fun createBitmap(): Bitmap? {
        val drawable = binding.previewImageView.drawable ?: return null
        var bitmap = drawable.toBitmap()
        val matrix = Matrix().apply {
            preScale(flipFactor, 1.0f)
        }

        // Guards against a zero intrinsic height; the ratio then stays 1.
        var ratio = 1f
        if (binding.previewOverlayImageView.drawable.intrinsicHeight != 0) {
            ratio =
                binding.previewOverlayImageView.drawable.intrinsicWidth.toFloat() / binding.previewOverlayImageView.drawable.intrinsicHeight
        }

        // Applies the mirror matrix; with flipFactor -1 the pixels are reversed left to right,
        // with 1 the copy is unchanged.
        bitmap = Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
        )
        bitmap = resizeBmp(bitmap, ratio).copy(Bitmap.Config.ARGB_8888, true)
        // A mutable ARGB_8888 copy of the overlay, so it can be drawn onto a software canvas.
        val overlay = binding.previewOverlayImageView.drawable.toBitmap(config = Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        val finalBitmap = Bitmap.createBitmap(overlay.width, overlay.height, bitmap.config)
        // Horizontal offset that centers the photo once it is scaled to the overlay's height.
        // Example: a 1080x1920 overlay and a 1000x1000 photo give a scaled width of 1920, so left
        // = (1080 - 1920) / 2 = -420 and both sides are cropped equally; a 900x1600 photo scales
        // to width 1080 and gets left = 0.
        val left = (overlay.width - (overlay.height.toFloat() / bitmap.height * bitmap.width)) / 2
        // Height comes first in getResizedBitmap's parameters, so the overlay height is passed
        // before the computed width.
        val paintedBitmap = getResizedBitmap(bitmap, overlay.height, (bitmap.width * (overlay.height.toFloat() / bitmap.height)).toInt())
        val canvas = Canvas(finalBitmap)
        // Photo first, overlay second, so transparent parts of the overlay show the photo beneath.
        canvas.drawBitmap(paintedBitmap, left, 0f, null)
        canvas.drawBitmap(overlay, Matrix(), null)
        return finalBitmap
    }

    /**
     * Scales bm to exactly newWidth x newHeight by separate x and y factors; filtering is off, so
     * scaling uses nearest pixels.
     */
    private fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false
        )
    }

    /**
     * Colors every screen element from module.getColor with a fallback color per call and sets the
     * localized texts.
     */
    private fun initTheme() {
        binding.previewMainView.setBackgroundColor(module.getColor(3, Color.GRAY))
        binding.previewCarouselBackground.setBackgroundColor(
            module.getColor(8, Color.RED)
        )
        binding.previewTopBar.setBackgroundColor(module.getColor(12, Color.BLUE))
        binding.previewTopBarText.text =
            getI18nString(I18N.Key.PHOTO_SHARING_MESSAGE_CONFIRM_PHOTO)
        binding.previewTopBarText.setTextColor(module.getColor(13, Color.WHITE))
        binding.previewBackButton.drawable.setTint(module.getColor(13, Color.WHITE))
        // A stroke-only shape around the fixed picker frame that marks the centered carousel slot.
        val shape = GradientDrawable().apply {
            mutate()
            setStroke(AppUtils.convertDpToPixel(2), module.getColor(9, Color.BLACK))
        }
        binding.previewPickerFrame.background = shape
        binding.previewConfirmButton.setBackgroundColor(module.getColor(14, Color.WHITE))
        binding.previewConfirmButton.setTextColor(module.getColor(16, Color.BLACK))
        binding.previewCameraFlipButton.setBackgroundColor(module.getColor(14, Color.WHITE))
        binding.previewCameraFlipButton.setTextColor(module.getColor(16, Color.BLACK))
        binding.previewConfirmButton.text =
            getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_CONFIRM_PHOTO)
        binding.previewCameraFlipButton.text = getI18nString(I18N.Key.PHOTOSHARING_BUTTON_FLIP)
        setAppBarColors(module.getColor(5, Color.LTGRAY), false)
    }

    /**
     * Starts two Coil requests for the same "imageUri" extra into the preview view: the first
     * drives the placeholder and enables confirm on success, the second parses the string to a Uri
     * first.
     */
    private fun loadImage() {
        val myUri = Uri.parse(intent.getStringExtra("imageUri"))

        val photoLoader = binding.previewImageView.context.imageLoader
        val photoRequest = ImageRequest.Builder(binding.previewImageView.context).apply {
            data(intent.getStringExtra("imageUri"))
            placeholder(R.drawable.ic_baseline_sync_24)
            target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                    binding.previewImageView.setImageDrawable(placeholder)
                }

                override fun onSuccess(result: Drawable) {
                    binding.previewImageView.setImageDrawable(result)
                    imageLoaded = true
                    // Confirm turns on only after the photo has arrived, since createBitmap needs
                    // the preview's drawable.
                    binding.previewConfirmButton.isEnabled = imageLoaded
                }

                override fun onError(error: Drawable?) {}
            })
        }
        photoLoader.enqueue(photoRequest.build())

        val loader = binding.previewImageView.context.imageLoader
        val request = ImageRequest.Builder(binding.previewImageView.context).apply {
            data(myUri)
            target(binding.previewImageView)
            // Hardware bitmaps are turned off so the drawable's pixels can later be copied and
            // drawn on a software canvas in createBitmap.
            allowHardware(false)
        }
        loader.enqueue(request.build())
    }

    /**
     * Rebuilds overlays from the module, keeping only entries accepted by filterMatches and
     * storing each entry's getOverlay() string.
     */
    private fun loadOverlaysToData() {
        overlays.clear()
        Log.d(tag, "OVERLAYS: ${module.getOverlays()}")
        for (overlay in module.getOverlays()) {
            if (filterMatches(overlay)) {
                overlays.add(overlay.getOverlay())
            }
        }
        // Same fallback as the camera screen, so the position handed over indexes the same list.
        if (overlays.size == 0) {
            overlays.add("https://static.photo-overlays.example/img/app/events/photo_overlays/overlay_portrait.png")
        }
    }

    /**
     * With permission, saves to the shared gallery and to an app file, then opens the share
     * screen; without it, asks for permission and the flow resumes in onRequestPermissionsResult.
     * If createBitmap returns null, nothing happens.
     */
    private fun onConfirmClicked(v: View) {
        val output = createBitmap()
        if (output != null) {
            if (allPermissionGranted()) {
                saveImageExternal(output)
                val imageUri = saveInternal(output)
                val intent = Intent(this, SelfieShareActivity::class.java)
                intent.putExtra("imageUri", imageUri.toString())
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, getModuleName())
                this@SelfiePreviewActivity.startActivity(intent)
            } else {
                // The request code BaseActivity.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE must match the check in onRequestPermissionsResult, or the
                // result is ignored.
                ActivityCompat.requestPermissions(
                    this, REQUIRED_PERMISSIONS_WRITE, BaseActivity.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Each click multiplies by -1, so two clicks bring the image back to its original orientation.
     */
    private fun onFlipClicked(v: View) {
        flipFactor *= -1
        binding.previewImageView.scaleX = flipFactor
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * Resumes the confirm flow after the permission prompt; only the first result is read, and a
     * denial shows a dialog offering to continue without the gallery copy or to open the app's
     * settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request returns empty arrays and counts as cancelled.
        if (requestCode == BaseActivity.PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE && grantResults.isNotEmpty()) {
            // Granted: same steps as the granted branch of onConfirmClicked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val output = createBitmap()
                if (output != null) {
                    saveImageExternal(output)
                    val imageUri = saveInternal(output)
                    val intent = Intent(this, SelfieShareActivity::class.java)
                    intent.putExtra("imageUri", imageUri.toString())
                    intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, getModuleName())
                    this@SelfiePreviewActivity.startActivity(intent)
                }
            } else {
                // Skips the dialog when the activity is already finishing, so no dialog is
                // attached to a window that is going away.
                if (!isFinishing) {
                    val dialogClickListener = SelfiePreviewDialogClickListener(this, 0)
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getI18nString(I18N.Key.GLOBAL_HEADLINE_PHOTOSTORAGE_DENIED))
                        .setMessage(getI18nString(I18N.Key.GLOBAL_MESSAGE_PHOTOSTORAGE_DENIED))
                        .setPositiveButton(
                            getI18nString(I18N.Key.GLOBAL_ABORT_PHOTOSTORAGE_DENIED),
                            dialogClickListener
                        )
                        .setNegativeButton(
                            getI18nString(I18N.Key.GLOBAL_SETTINGS_PHOTOSTORAGE_DENIED),
                            dialogClickListener
                        )
                        .show().apply {
                            // Button colors are set after show(), since AlertDialog only creates
                            // its buttons once shown.
                            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                        }
                }
            }
        }
    }

    /**
     * Handles the denied-permission dialog's choices: positive continues to sharing with only the
     * app file and no gallery copy, negative opens this app's system settings page.
     */
    private fun onPermissionDialogClicked(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val output = createBitmap()
                if (output != null) {
                    val imageUri = saveInternal(output)
                    val intent = Intent(this, SelfieShareActivity::class.java)
                    intent.putExtra("imageUri", imageUri.toString())
                    intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, getModuleName())
                    this@SelfiePreviewActivity.startActivity(intent)
                }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                // JUMP TO APP SETTINGS
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // A "package:" URI with this app's package name tells the settings screen which
                // app's details to show.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                this@SelfiePreviewActivity.startActivity(intent)
            }
        }
    }

    /**
     * Inserts a JPEG entry into the shared MediaStore image collection and writes the bitmap at
     * full quality; if insert returns no URI, no stream is opened and nothing is written.
     */
    private fun saveImage(bitmap: Bitmap, name: String) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }

        val resolver = contentResolver
        var stream: OutputStream? = null
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        if (uri != null) {
            stream = resolver.openOutputStream(uri)
        }

        stream?.let { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        stream?.flush()
        stream?.close()
    }

    /**
     * The name is a millisecond timestamp, so two saves within the same millisecond get the same
     * display name; Locale.US keeps the digits ASCII on any device locale.
     */
    private fun saveImageExternal(bitmap: Bitmap) {
        val name = SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
        ).format(System.currentTimeMillis()) + ".jpeg"
        saveImage(bitmap, name)
    }

    /**
     * Writes a full-quality JPEG into the app's external Pictures directory and returns a content
     * URI for it, or a file URI if FileProvider rejects the file; returns null when writing throws
     * an IOException.
     */
    private fun saveInternal(bitmap: Bitmap): Uri? {
        var uri: Uri? = null
        try {
            val name = SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
            ).format(System.currentTimeMillis()) + ".jpeg"
            val imageFile =
                File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name)
            val fileOutputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.close()
            try {
                // The authority must equal the provider's authority declared in the manifest, and
                // the file must lie under a path that provider is configured for, or
                // IllegalArgumentException is thrown.
                uri = FileProvider.getUriForFile(this.applicationContext, "$packageName.fileprovider", imageFile)
            } catch (e: IllegalArgumentException) {
                // FALL BACK TO A PLAIN FILE URI
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                uri = Uri.fromFile(imageFile)
            }
        } catch (e: IOException) {
            Log.d(tag, "IOException while trying to write file for sharing: " + e.message)
        }
        return uri
    }

    /**
     * Runs after subscribeUi in onCreate, so its padding, layout manager and adapter replace those
     * set there; its selection listener reloads the overlay image but does not update
     * currentPositionOfSelectedOverlay.
     */
    private fun setHorizontalPicker() {
        // Side padding of half the screen minus 40dp lets the first and last items scroll into the
        // center. Example: a 1080px screen at 120px for 40dp gives 420px on each side.
        val padding = ScreenUtils.getScreenWidth(this) / 2 - ScreenUtils.dpToPx(this, 40)
        binding.previewCarousel.setPadding(padding, 0, padding, 0)

        val slider = SliderLayoutManager(this).apply {
            setCallback(object : SliderLayoutManager.OnItemSelectedListener {
                override fun onItemSelected(layoutPosition: Int) {
                    if (layoutPosition != -1) {
                        val selected = binding.previewOverlayImageView
                        // layoutPosition indexes overlays directly, so the adapter must hold this
                        // same list.
                        val thumb = overlays[layoutPosition]
                        val loader = selected.context.imageLoader
                        val request = ImageRequest.Builder(selected.context).apply {
                            data(thumb)
                            target(selected)
                            allowHardware(false)
                        }
                        loader.enqueue(request.build())
                    }
                }
            })
        }
        binding.previewCarousel.layoutManager = slider

        val adapter = SliderAdapter().apply {
            setData(overlays)
            setCallback(object : SliderAdapter.Callback {
                // Tapping an item scrolls it to the center, which in turn fires the layout
                // manager's selection callback and loads that overlay.
                override fun onItemClicked(itemView: View) {
                    binding.previewCarousel.smoothScrollToPosition(
                        binding.previewCarousel.getChildAdapterPosition(itemView)
                    )
                }
            })
        }
        binding.previewCarousel.adapter = adapter
    }

    /**
     * Loads the starting overlay, sizes the preview frame and picker to the overlay's shape on
     * every layout pass, sets up the carousel and registers the broadcast receiver.
     */
    private fun subscribeUi() {
        val selected = binding.previewOverlayImageView
        // Runs after loadOverlaysToData, so this index reads the same overlay list the camera
        // screen handed the position for.
        val thumb = overlays[currentPositionOfSelectedOverlay]
        val loader_overlay = selected.context.imageLoader
        val request_overlay = ImageRequest.Builder(selected.context).apply {
            data(thumb)
            target(selected)
        }
        binding.previewOverlayImageView.viewTreeObserver.addOnGlobalLayoutListener {
            // Until the overlay has loaded, the image view has no drawable and the pass is
            // skipped.
            val drawable = binding.previewOverlayImageView.drawable ?: return@addOnGlobalLayoutListener

            //Picture preview, resize to screen width minus padding from layout; max height screen height minus upper buttons, padding from layout, lower part, padding from layout
            if(drawable.intrinsicWidth != 0 && drawable.intrinsicHeight != 0) {
                // Fits the overlay to the screen width minus 16dp, then caps it by the space
                // between the top bar and the carousel. Example: width 1080, 16dp = 48px, overlay
                // 1080x1920 gives scale 1032/1080 ≈ 0.956 and height ≈ 1835; with maxHeight 1500
                // the scale becomes 1500/1920 = 0.78125 and the frame is 843x1500.
                var scale = (resources.displayMetrics.widthPixels.toFloat() - AppUtils.convertDpToPixel(16)) / drawable.intrinsicWidth
                val maxHeight = binding.previewCarouselBackground.top - binding.previewTopBar.bottom - AppUtils.convertDpToPixel(16)
                if (drawable.intrinsicHeight * scale > maxHeight) {
                    scale = maxHeight.toFloat() / drawable.intrinsicHeight
                }
                val params = binding.previewFrameLayout.layoutParams
                // A new layout is asked for only when the size changes; otherwise this listener
                // would set the same size on every layout pass and never rest.
                val oldFrameSize = params.width to params.height
                params.width = (drawable.intrinsicWidth * scale).toInt()
                params.height = (drawable.intrinsicHeight * scale).toInt()
                if ((params.width to params.height) != oldFrameSize) binding.previewFrameLayout.layoutParams = params

                //Image picker carousel, resize height to carousel height minus padding from layout; width of fixed picker to image's aspect ratio
                val aspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                var pickerParams = binding.previewPickerFrame.layoutParams
                val oldPickerSize = pickerParams.width to pickerParams.height
                val carousel = binding.previewCarousel
                // Reads the first carousel child, so at least one item must be laid out when this
                // runs; the picker height is that item's height minus its vertical padding on both
                // sides.
                val carouselHeightIfAvailable = carousel.children.first().height - resources.getDimensionPixelSize(R.dimen.selfie_slider_item_padding_vertical) * 2
                pickerParams.height = carouselHeightIfAvailable
                // Width follows the overlay's aspect ratio, e.g. a 100px tall picker for a
                // 1080x1920 overlay is 56px wide.
                pickerParams.width =  (pickerParams.height * aspectRatio).toInt()
                if ((pickerParams.width to pickerParams.height) != oldPickerSize) binding.previewPickerFrame.layoutParams = pickerParams
            }
            else {
                Log.e(tag, "Could not adjust FrameLayout because of division by 0!")
            }
        }

        loader_overlay.enqueue(request_overlay.build())

        val padding = ScreenUtils.getScreenWidth(this) / 2 - ScreenUtils.dpToPx(this, 20)
        binding.previewCarousel.setPadding(padding, 0, padding, 0)

        val slider = SliderLayoutManager(this).apply {
            setCallback(object : SliderLayoutManager.OnItemSelectedListener {
                override fun onItemSelected(layoutPosition: Int) {
                    // Stored before the range check, so -1 is kept as "no selection" while no
                    // overlay is loaded for it.
                    currentPositionOfSelectedOverlay = layoutPosition
                    if (layoutPosition > -1) {
                        val selected = binding.previewOverlayImageView
                        val thumb = overlays[layoutPosition]
                        val loader_overlay = selected.context.imageLoader
                        val request_overlay = ImageRequest.Builder(selected.context).apply {
                            data(thumb)
                            target(selected)
                        }
                        val request = request_overlay.build()
                        loader_overlay.enqueue(request)
                    }
                }
            })
        }
        binding.previewCarousel.layoutManager = slider

        val adapter = SliderAdapter().apply {
            setData(overlays)
            setCallback(object : SliderAdapter.Callback {
                override fun onItemClicked(itemView: View) {
                    binding.previewCarousel.smoothScrollToPosition(
                        binding.previewCarousel.getChildAdapterPosition(itemView)
                    )
                }
            })
        }
        binding.previewCarousel.adapter = adapter

        // REGISTER RECEIVER FOR "itemLoaded" BROADCASTS
        val lbm = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter("itemLoaded")
        lbm.registerReceiver(mMessageReceiver, filter)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
    }

    /**
     * The order of calls matters: binding must exist before any setup, and loadOverlaysToData must
     * run before subscribeUi reads overlays at the handed-over position.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before inflating the layout, so binding stays uninitialized and none of the
        // later setup runs.
        if (missingConfig) { return }

        binding = ActivitySelfiePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Position chosen on the camera screen; defaults to the first overlay.
        currentPositionOfSelectedOverlay = intent.getIntExtra("currentPositionOfSelectedOverlay", 0)

        initTheme()
        loadOverlaysToData()
        subscribeUi()
        loadImage()
        setHorizontalPicker()

        binding.previewConfirmButton.setOnClickListener { onConfirmClicked(it) }
        // Starts disabled because imageLoaded is still false; loadImage's success callback enables
        // it.
        binding.previewConfirmButton.isEnabled = imageLoaded
        binding.previewCameraFlipButton.setOnClickListener { onFlipClicked(it) }
        binding.previewBackButton.setOnClickListener(ScreenClickRouter(3, this))

        // Scrolls the carousel to the handed-over overlay so the centered item matches the overlay
        // already loaded.
        binding.previewCarousel.smoothScrollToPosition(currentPositionOfSelectedOverlay)
    }

    /**
     * Static entry points, visible to Java as plain static methods, that forward to the private
     * handlers of a given activity instance.
     */
    companion object {
        @JvmStatic
        fun onPermissionDialogClicked(activity: SelfiePreviewActivity, dialog: DialogInterface, which: Int) {
            activity.onPermissionDialogClicked(dialog, which)
        }

        @JvmStatic
        fun onBackClicked(activity: SelfiePreviewActivity, view: View) {
            activity.onBackClicked(view)
        }
    }
}

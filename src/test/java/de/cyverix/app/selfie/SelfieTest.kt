/*
 * Drives the selfie flow from the app's start in Robolectric with native graphics. openCamera
 * follows a photosharing link from SplashActivity to SelfieActivity, and capture and confirm click
 * through to the preview and the share screen, each step reading its next screen from the
 * started-activity queue. waitFor is the shared loop: it polls a condition while running the main
 * looper, up to a limit of 30 seconds. The cameraOpen flag ties openCamera to nextStartedActivity
 * so that a repeated start of the camera is passed over. The tests check views, the files the app
 * writes, the content resolver's inserts, the stub server's request log and a TemporaryFolder used
 * for uploads.
 */
package de.cyverix.app.selfie

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.StubBackend
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.home.SplashActivity
import com.amazonaws.services.s3.AmazonS3Client
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The selfie module from the app's start: a /<meeting>/photosharing link opens the camera, a
 * capture or a picked image goes to the preview, the confirmed photo with its overlay to the share
 * screen, which shares it and, with consent, uploads it to the module's bucket.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelfieTest {

    /**
     * Each test gets a fresh folder; the upload tests point the S3 client's storage directory at
     * it and look there for the uploaded file.
     */
    @get:Rule
    val uploads = TemporaryFolder()

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test a new external files folder: the cache is emptied so each test's folder is found.
     */
    @Before
    fun forgetFileProviderRoots() {
        // The field is static, so get reads it with a null receiver.
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The application under test is a MikaApplication, and the cast gives access to its
     * meetingPrefs and i18n lookups.
     */
    private val app: MikaApplication
        get() = RuntimeEnvironment.getApplication() as MikaApplication

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The loop runs main-looper work and sleeps 20 ms between checks, failing with the awaited
        // thing's name after 30 seconds; the last idle runs whatever the change in the condition
        // posted.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Set once the camera screen is open: the splash may open it a second time, which is skipped. */
    private var cameraOpen = false

    /**
     * Returns the next started intent, waiting until there is one, but drops camera starts once
     * the camera screen is open.
     */
    private fun nextStartedActivity(what: String): Intent {
        var next: Intent? = null
        waitFor(what) {
            // Each read removes one intent from the queue, so a skipped camera start is gone for
            // good and the loop takes the next intent; null means nothing has been started yet.
            next = shadowOf(app).nextStartedActivity
            next != null && !(cameraOpen && next!!.component?.className == SelfieActivity::class.java.name)
        }
        return next!!
    }

    private fun <T : Activity> launch(intent: Intent, type: Class<T>): T {
        // The check fails early if the intent leads to another screen; setup then takes the
        // activity through create, start and resume until it is visible.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Whether the overlay image of this name (stubs/data/assets) was loaded. */
    private fun overlayRequested(file: String): Boolean = StubServer.requests().contains("GET /assets/$file")

    /**
     * Follows the photosharing link from SplashActivity to the camera screen. With an athlete, that
     * athlete is logged in and the split result stored first, as the tracking screens do.
     */
    private fun openCamera(athlete: String? = null, cameraPermission: Boolean = true): SelfieActivity {
        // The camera feature and, unless a test turns it off, the camera permission are in place
        // before the splash runs, so the camera screen finds them when it is launched.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        if (cameraPermission) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val link = "https://app.example/${StubBackend.MEETING_ID}/photosharing"
        // The splash decides the next screen from the link's ACTION_VIEW intent; that screen's
        // intent is read off the queue here but not launched yet.
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val cameraIntent = nextStartedActivity("the camera screen")
        // The login is stored before the screens read it, so a later reload of the prefs keeps it.
        val prefs = InjectorUtils.getMeetingPrefsRepository(app)
        prefs.setLogin(StubBackend.MEETING_ID, athlete)
        // The wait needs the stored prefs and the application's current meetingPrefs to show the
        // same login, null included, before the camera is launched.
        waitFor("the stored login") {
            runBlocking(Dispatchers.IO) { prefs.getPrefsByMeetingId(StubBackend.MEETING_ID)?.loginId } == athlete &&
                app.meetingPrefs?.loginId == athlete
        }
        if (athlete != null) {
            // The split result is loaded through the same task the app uses, with a listener that
            // ignores it; the wait then reads the repository until the result is there.
            SplitsAsyncTask.createForSingleLoader(app, object : SplitsAsyncTask.SingleSplitResultLoader {
                override fun onSplitResultLoaded(splitResultData: SplitResult) {}
            }).execute(athlete)
            waitFor("the athlete's split result") {
                runBlocking(Dispatchers.IO) {
                    InjectorUtils.getSplitResultRepository(app).getSplitResultStatic(athlete)
                } != null
            }
        }
        // cameraOpen is set only after the launch, so the camera intent read above was not
        // skipped.
        return launch(cameraIntent, SelfieActivity::class.java).also {
            cameraOpen = true
            // e.g. the camera permission request without the permission
            shadowOf(app).clearNextStartedActivities()
        }
    }

    private fun capture(camera: SelfieActivity): Intent {
        camera.findViewById<View>(R.id.selfie_capture_button).performClick()
        return nextStartedActivity("the preview screen")
    }

    private fun openPreview(athlete: String? = "p1001"): SelfiePreviewActivity {
        // The preview is launched from the intent the capture started, which carries the photo's
        // URI and the selected overlay's position.
        val preview = launch(capture(openCamera(athlete)), SelfiePreviewActivity::class.java)
        // confirm() relies on both: a confirm button that is enabled and an overlay that is
        // already drawn over the photo.
        waitFor("the photo and its overlay") {
            preview.findViewById<Button>(R.id.preview_confirm_button).isEnabled &&
                preview.findViewById<ImageView>(R.id.preview_overlay_image_view).drawable != null
        }
        return preview
    }

    private fun confirm(preview: SelfiePreviewActivity): Intent {
        preview.findViewById<Button>(R.id.preview_confirm_button).performClick()
        return nextStartedActivity("the share screen")
    }

    @Test
    fun cameraShowsThePreviewUnderTheAthletesOverlays() {
        val camera = openCamera("p1001")
        val previewView = camera.findViewById<PreviewView>(R.id.selfie_preview_view)

        assertEquals(View.VISIBLE, previewView.visibility)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.selfie_black_screen).visibility)
        // A surface request on the PreviewView shows that the camera's preview was bound to this
        // view.
        assertNotNull("the camera's preview reached the view", previewView.surfaceRequest)
        // p1001 finished the half marathon for LG Demo: the overlay without filter, the one for
        // finishers and the club's one; not the 10K's.
        assertEquals(3, camera.findViewById<RecyclerView>(R.id.selfie_carousel).adapter!!.itemCount)
        // The overlay in the middle of the carousel is drawn over the live preview once its image
        // has loaded.
        waitFor("the first overlay over the preview") {
            camera.findViewById<ImageView>(R.id.selfie_overlay_image_view).drawable != null
        }
        // Each carousel item asks the stub server for its image, and overlayRequested looks for
        // that file in the request log.
        waitFor("the carousel's overlays") {
            overlayRequested("overlay.png") && overlayRequested("overlay-finisher.png") && overlayRequested("overlay-club.png")
        }
        // The 10K overlay is filtered out and its image is never fetched.
        assertFalse(overlayRequested("overlay-10k.png"))
    }

    /** The carousel's item whose middle is at the carousel's middle, or -1. */
    private fun middleItem(carousel: RecyclerView): Int = (0 until carousel.childCount).map { carousel.getChildAt(it) }
        .firstOrNull { Math.abs((it.left + it.right) / 2 - carousel.width / 2) <= 1 }
        ?.let { carousel.getChildAdapterPosition(it) } ?: -1

    private fun tapItem(carousel: RecyclerView, position: Int) {
        // The tapped item has to be laid out before it can be clicked, and the tap then scrolls it
        // to the middle.
        waitFor("item $position") { carousel.findViewHolderForAdapterPosition(position) != null }
        carousel.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // With the 1 px tolerance of middleItem, a child spanning 100 to 300 has its middle at 200
        // and matches a 400 px wide carousel, whose middle is also 200; the idle scroll state
        // means the snap has ended.
        waitFor("item $position in the middle") { middleItem(carousel) == position && carousel.scrollState == RecyclerView.SCROLL_STATE_IDLE }
    }

    @Test
    fun carouselsBringTheTappedOrHandedOnOverlayToTheMiddle() {
        val camera = openCamera("p1001")
        val carousel = camera.findViewById<RecyclerView>(R.id.selfie_carousel)
        // Before any tap, item 0 sits in the middle.
        waitFor("the first overlay in the middle") { middleItem(carousel) == 0 }
        tapItem(carousel, 2)
        tapItem(carousel, 1) // left of the middle
        // The overlay that is in the middle at capture goes to the preview as
        // currentPositionOfSelectedOverlay.
        val previewIntent = capture(camera)
        assertEquals(1, previewIntent.getIntExtra("currentPositionOfSelectedOverlay", -1))

        val preview = launch(previewIntent, SelfiePreviewActivity::class.java)
        val previewCarousel = preview.findViewById<RecyclerView>(R.id.preview_carousel)
        // The preview's carousel starts at the handed-on position 1 rather than at 0.
        waitFor("the handed-on overlay in the middle") { middleItem(previewCarousel) == 1 }
        val overlayView = preview.findViewById<ImageView>(R.id.preview_overlay_image_view)
        waitFor("the handed-on overlay over the photo") { overlayView.drawable != null }
        val shown = overlayView.drawable
        tapItem(previewCarousel, 0)
        // A different drawable, compared by identity, shows that the tap changed the overlay over
        // the photo.
        waitFor("the first overlay over the photo") { overlayView.drawable !== shown }
    }

    @Test
    fun withoutAnAthleteOnlyTheUnfilteredOverlayApplies() {
        val camera = openCamera()
        // Without a logged-in athlete, the carousel holds only the unfiltered overlay.
        assertEquals(1, camera.findViewById<RecyclerView>(R.id.selfie_carousel).adapter!!.itemCount)
    }

    @Test
    fun captureByButtonOpensThePreviewAndTheFlipSwitchesTheLens() {
        val camera = openCamera()
        val front = capture(camera)
        // The module name goes along with the preview intent, and position 0 is the first overlay.
        assertEquals("selfie", front.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
        assertEquals(0, front.getIntExtra("currentPositionOfSelectedOverlay", -1))
        // Here imageUri is a file URI, so its path decodes straight from disk.
        val frontPhoto = BitmapFactory.decodeFile(Uri.parse(front.getStringExtra("imageUri")).path)
        // The stand-in's front lens gives a blue frame, the back lens a grey one.
        assertTrue(isBluish(frontPhoto.getPixel(10, 10)))

        camera.findViewById<View>(R.id.selfie_camera_flip_button).performClick()
        // Idling after the flip lets the lens switch finish before the next capture.
        shadowOf(Looper.getMainLooper()).idle()
        val back = capture(camera)
        val backPhoto = BitmapFactory.decodeFile(Uri.parse(back.getStringExtra("imageUri")).path)
        assertFalse(isBluish(backPhoto.getPixel(10, 10)))
    }

    @Test
    fun volumeKeyCapturesLikeTheButton() {
        val camera = openCamera()
        // onKeyDown returns true when it handles the volume key, and the capture then starts the
        // preview just as the button does.
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)))
        val preview = nextStartedActivity("the preview screen")
        assertEquals(SelfiePreviewActivity::class.java.name, preview.component!!.className)
        // A file that is not empty at imageUri shows that the capture was written before the
        // preview started.
        assertTrue(File(Uri.parse(preview.getStringExtra("imageUri")).path!!).length() > 0)
    }

    @Test
    fun withoutCameraPermissionTheBlackScreenLeadsToTheSettings() {
        val camera = openCamera(cameraPermission = false)
        // Without the grant, the camera screen asks for the camera permission alone.
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).lastRequestedPermission.requestedPermissions.single())

        // A denial of the camera permission hides the preview behind the black screen, whose
        // button takes its text from the i18n strings.
        camera.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        val settingsButton = camera.findViewById<Button>(R.id.selfie_black_screen_button)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.selfie_black_screen).visibility)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.selfie_preview_view).visibility)
        assertEquals(app.getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_SETTINGS), settingsButton.text.toString())

        settingsButton.performClick()
        // The settings button opens the app's details page in the system settings.
        val settings = nextStartedActivity("the app's settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
    }

    @Test
    fun theSelfieTitleAndTheBlackScreensSettingsButtonReadTheirOwnTexts() {
        val camera = openCamera(cameraPermission = false)
        camera.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))

        // The button's text and the screen's title come from different i18n keys.
        assertEquals("Settings", camera.findViewById<Button>(R.id.selfie_black_screen_button).text.toString())
        assertEquals("Selfie", camera.getI18nString(I18N.Key.PHOTOSHARING_TITLE))
    }

    @Test
    fun galleryButtonPicksAnImageForThePreview() {
        val camera = openCamera()
        // With image read permission granted, the gallery button goes straight to the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        camera.findViewById<View>(R.id.selfie_gallery_button).performClick()
        val chooser = nextStartedActivity("the image chooser")
        // The chooser wraps an ACTION_GET_CONTENT intent for any image type.
        val pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)

        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked content URI comes back as the chooser's result and reaches the preview
        // unchanged.
        shadowOf(camera).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        val preview = nextStartedActivity("the preview screen")
        assertEquals(SelfiePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(picked.toString(), preview.getStringExtra("imageUri"))
    }

    @Test
    fun previewMirrorsChangesTheOverlayAndComposesTheSharedImage() {
        val preview = openPreview()
        val carousel = preview.findViewById<RecyclerView>(R.id.preview_carousel)
        assertEquals(3, carousel.adapter!!.itemCount)

        preview.findViewById<View>(R.id.preview_camera_flip_button).performClick()
        // The flip mirrors the photo view horizontally by setting scaleX to -1.
        assertEquals(-1f, preview.findViewById<View>(R.id.preview_image_view).scaleX)

        // choosing another overlay in the carousel puts it over the photo
        val overlayView = preview.findViewById<ImageView>(R.id.preview_overlay_image_view)
        val firstOverlay = overlayView.drawable
        carousel.smoothScrollToPosition(2)
        // Scrolling to item 2 changes the overlay, and the wait compares the drawables by
        // identity.
        waitFor("the chosen overlay") { overlayView.drawable.let { it != null && it !== firstOverlay } }
        // the image loader fits the 240x240 overlay (stubs/data/assets) to the view
        val overlay = overlayView.drawable

        // With the media permission, the confirmed photo is also inserted into the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val share = confirm(preview)
        assertEquals(SelfieShareActivity::class.java.name, share.component!!.className)
        val imageUri = Uri.parse(share.getStringExtra("imageUri"))
        // The share screen gets a content URI under the app's FileProvider authority, the package
        // name followed by .fileprovider, rather than a file path.
        assertEquals("content", imageUri.scheme)
        assertEquals(app.packageName + ".fileprovider", imageUri.authority)

        // kept in the app's pictures folder: the photo cut to the overlay's size with the overlay on top
        val kept = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), imageUri.lastPathSegment!!)
        val composed = BitmapFactory.decodeFile(kept.path)
        // Width and height are compared against the overlay drawable as it is shown, so the
        // composed image follows the size the image loader produced.
        assertEquals(overlay.intrinsicWidth, composed.width)
        assertEquals(overlay.intrinsicHeight, composed.height)
        // and a copy given to the media store
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            shadowOf(app.contentResolver).insertStatements.single().uri)
    }

    @Test
    fun withoutStoragePermissionAbortStillSharesTheAppsCopy() {
        val preview = openPreview(athlete = null)
        // Without READ_MEDIA_IMAGES granted, confirm first asks for the write permissions.
        preview.findViewById<Button>(R.id.preview_confirm_button).performClick()
        assertArrayEquals(SelfieBaseActivity.REQUIRED_PERMISSIONS_WRITE,
            shadowOf(preview).lastRequestedPermission.requestedPermissions)
        shadowOf(app).clearNextStartedActivities()

        // A denial for the same request code shows a dialog, and its positive button goes on to
        // the share screen without the media store copy, so no insert is recorded.
        preview.onRequestPermissionsResult(12, SelfieBaseActivity.REQUIRED_PERMISSIONS_WRITE, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val share = nextStartedActivity("the share screen")
        assertEquals(SelfieShareActivity::class.java.name, share.component!!.className)
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun shareScreenSendsTheImageAndUploadsItWithConsent() {
        // The storage directory setting points at the TemporaryFolder, where the test later looks
        // for the upload.
        System.setProperty(AmazonS3Client.SETTING_STORAGE_DIR, uploads.root.path)
        val preview = openPreview()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val shareIntent = confirm(preview)
        val share = launch(shareIntent, SelfieShareActivity::class.java)
        val toggle = share.findViewById<CompoundButton>(R.id.share_toggle_button)
        val done = share.findViewById<Button>(R.id.share_done_button)
        waitFor("the image") { share.findViewById<ImageView>(R.id.share_image_view).drawable != null }

        share.findViewById<View>(R.id.share_button).performClick()
        val chooser = nextStartedActivity("the share chooser")
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        // The shared stream is the same content URI that the share screen received.
        assertEquals(shareIntent.getStringExtra("imageUri"), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())

        // The module uploads photos: the consent toggle shows, and turning it on makes done upload.
        assertEquals(View.VISIBLE, toggle.visibility)
        assertEquals(app.getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_DONE), done.text.toString())
        toggle.performClick()
        // Turning consent on changes the done button's label to the upload text.
        assertEquals(app.getI18nString(I18N.Key.PHOTOSHARING_BUTTON_UPLOAD), done.text.toString())
        done.performClick()

        val home = nextStartedActivity("the home screen")
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Uploads land under demo-photos, then the package name, then the meeting id.
        val folder = File(uploads.root, "demo-photos/${app.packageName}/${StubBackend.MEETING_ID}")
        waitFor("the upload") { folder.listFiles()?.isNotEmpty() == true }
        val uploaded = folder.listFiles()!!.single()
        // The uploaded file's name ends with the athlete's id, and its bytes must equal the kept
        // picture's.
        assertTrue(uploaded.name, uploaded.name.endsWith("-p1001.jpeg"))
        val kept = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
            Uri.parse(shareIntent.getStringExtra("imageUri")).lastPathSegment!!)
        assertArrayEquals(kept.readBytes(), uploaded.readBytes())
    }

    @Test
    fun shareScreenWithoutConsentGoesHomeWithoutUpload() {
        System.setProperty(AmazonS3Client.SETTING_STORAGE_DIR, uploads.root.path)
        val preview = openPreview()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val share = launch(confirm(preview), SelfieShareActivity::class.java)
        share.findViewById<Button>(R.id.share_done_button).performClick()

        assertEquals(HomeActivity::class.java.name, nextStartedActivity("the home screen").component!!.className)
        // Without consent, nothing is written into the upload folder.
        assertTrue(uploads.root.listFiles()!!.isEmpty())
    }

    /** A media store that takes no new image: its insert answers null. */
    class RefusingMediaStore : ContentProvider() {
        /**
         * onCreate returns true so that the provider counts as loaded; every other call answers
         * null or 0.
         */
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun previewBearsAnInterruptedPermissionRequestAndARefusedGalleryCopyAndLetsGoOfItsReceiver() {
        // The controller is kept so that the preview can be taken through pause, stop and destroy
        // at the end.
        val controller = Robolectric.buildActivity(SelfiePreviewActivity::class.java, capture(openCamera())).setup()
        val preview = controller.get()
        waitFor("the photo") { preview.findViewById<Button>(R.id.preview_confirm_button).isEnabled }

        // an interrupted request answers with empty arrays: taken as cancelled, no dialog
        val dialogBefore = ShadowDialog.getLatestDialog()
        // Empty permission and result arrays arrive for the same request code.
        preview.onRequestPermissionsResult(12, emptyArray(), IntArray(0))
        assertSame(dialogBefore, ShadowDialog.getLatestDialog())

        // the media store refuses the gallery copy: the app's own copy is still shared
        Robolectric.setupContentProvider(RefusingMediaStore::class.java, MediaStore.AUTHORITY)
        // With the refusing provider registered under the media store authority, the gallery
        // copy's insert answers null, yet confirm still starts the share screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        assertEquals(SelfieShareActivity::class.java.name, confirm(preview).component!!.className)

        // a destroyed preview no longer listens for loaded items
        controller.pause().stop().destroy()
        // sendBroadcast returns false when no receiver matches the action, so after destroy
        // nothing is left listening for itemLoaded.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("itemLoaded")))
    }

    /**
     * Blue must beat red by more than 60: blue 200 with red 100 counts as bluish, while blue 150
     * with red 100 does not.
     */
    private fun isBluish(pixel: Int): Boolean = Color.blue(pixel) > Color.red(pixel) + 60
}

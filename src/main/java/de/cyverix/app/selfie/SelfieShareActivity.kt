/*
 * Shows an image passed in as the "imageUri" string extra and lets the user send it to other apps
 * through a share chooser. When the module allows uploads and the consent toggle is on, it instead
 * queues a background upload and returns home. onCreate inflates the binding, then loads the
 * image, applies colors and texts, wires the toggle and observes the view model, and every one of
 * those helpers reads binding. The toggle state goes through
 * SelfieShareViewModel.isUploadActivated into onUploadActivatedChanged, which swaps the done
 * button's label and listener. Companion functions let code outside the class reach the private
 * handlers through an activity reference.
 */
package de.cyverix.app.selfie

import android.animation.LayoutTransition
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.viewModels
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.squareup.picasso.Picasso

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.databinding.ActivitySelfieShareBinding
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.favorites.ViewClickListener
import android.widget.CompoundButton

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class SelfieShareActivity : SelfieBaseActivity() {

    private lateinit var binding: ActivitySelfieShareBinding
    /**
     * Scoped to this activity, so the toggle state survives configuration changes such as
     * rotation.
     */
    private val model: SelfieShareViewModel by viewModels()

    /**
     * Kept as a field so onUploadActivatedChanged can put it back on the done button after an
     * upload listener replaced it.
     */
    private val doneClickListener =
        ViewClickListener(3, this)

    private val uploadClickListener =
        View.OnClickListener { onUploadClick(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves binding uninitialized, and none of the setup below runs.
        if (missingConfig) {
            return
        }
        binding = ActivitySelfieShareBinding.inflate(layoutInflater)
        val container = binding.root
        // Animates size changes of children inside the root, for example when the toggle becomes
        // visible.
        container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        setContentView(binding.root)
        binding.shareButton.setOnClickListener { onShareClick(it) }
        binding.shareDoneButton.setOnClickListener(doneClickListener)
        loadImage()
        initTheme()
        initSwitch()
        subscribeUi()
    }

    override val screenName: String get() {
        return "Photoshare"
    }

    private fun subscribeUi() {
        model.isUploadActivated.observe(this) { onUploadActivatedChanged(it) }
    }

    private fun initTheme() {
        binding.shareTopBar.setBackgroundColor(
            module.getColor(12, Color.BLUE))
        binding.shareHelpText.text = getI18nString(I18N.Key.PHOTOSHARING_MESSAGE_SHARE)
        binding.shareHelpText.setTextColor(getModule().getColor(13, Color.WHITE))
        binding.shareBackButton.drawable.setTint(getModule().getColor(13, Color.WHITE))
        binding.shareMainView.setBackgroundColor(getModule().getColor(18, Color.GRAY))

        val drawable = GradientDrawable()
        drawable.mutate()
        drawable.setStroke(
            AppUtils.convertDpToPixel(2),
            getModule().getColor(9, Color.BLACK)
        )
        binding.shareButton.setTextColor(getModule().getColor(25, Color.BLACK))
        binding.shareButton.setBackgroundColor(getModule().getColor(23, Color.WHITE))
        binding.shareDoneButton.setTextColor(
            getModule().getColor(25, Color.BLACK)
        )
        binding.shareDoneButton.setBackgroundColor(
            getModule().getColor(23, Color.WHITE)
        )
        // This holds the share message only until the upload check below replaces it.
        binding.shareConsentText.text = getI18nString(I18N.Key.PHOTOSHARING_MESSAGE_SHARE)
        binding.shareButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_SHARE)
        binding.shareDoneButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_DONE)

        setAppBarColors(getModule().getColor(5, Color.LTGRAY), false)

        // The comparison with true treats a null flag as disabled, so the consent text and toggle
        // change only when uploads are explicitly enabled.
        if (module.uploadPhotos == true) {
            binding.shareConsentText.text = getI18nString(I18N.Key.PHOTOSHARING_MESSAGE_CONSENT_UPLOAD)
            binding.shareToggleButton.visibility = View.VISIBLE
        }
        binding.shareBackButton.setOnClickListener(ScreenClickRouter(4, this))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun loadImage() {
        val uri = Uri.parse(intent.getStringExtra("imageUri"))
        val picasso = Picasso.with(this)
        picasso.load(uri).into(binding.shareImageView)
    }

    private fun onDoneClick(view: View) {
        val myIntent = Intent(this, HomeActivity::class.java)
        // If HomeActivity is already in the task, the activities above it, including this one, are
        // finished instead of a second home screen being stacked.
        myIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(myIntent)
    }

    private fun onShareClick(view: View) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(intent.getStringExtra("imageUri")))
        share.putExtra(Intent.EXTRA_TEXT, getI18nString(I18N.Key.PHOTOSHARING_TEXT_SHARING))
        share.type = "image/jpeg"

        // Each app that can receive the share is granted read and write access to the image URI,
        // so it can open a content URI owned by this app.
        val resInfoList = packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                Uri.parse(intent.getStringExtra("imageUri")),
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            grantUriPermission(
                packageName,
                Uri.parse(intent.getStringExtra("imageUri")),
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        startActivity(Intent.createChooser(share, "*** SHARE ***"))
    }

    /**
     * The LiveData starts without a value, so this runs only after the toggle first sets one, and
     * until then the done button keeps doneClickListener.
     */
    private fun onUploadActivatedChanged(isUploadActivated: Boolean) {
        if (isUploadActivated) {
            binding.shareDoneButton.text = getI18nString(I18N.Key.PHOTOSHARING_BUTTON_UPLOAD)
            binding.shareDoneButton.setOnClickListener(uploadClickListener)
        } else {
            binding.shareDoneButton.text = getI18nString(I18N.Key.PHOTO_SHARING_BUTTON_DONE)
            binding.shareDoneButton.setOnClickListener(doneClickListener)
        }
    }

    private fun onUploadClick(view: View) {
        meetingId ?: return
        val packageName = applicationContext.packageName
        // The upload key takes the form package/meeting/yyyyMMdd-HHmmss-<id>.jpeg, and this prefix
        // supplies the first two parts.
        val keyPrefix = packageName + "/" + mikaApplication.meetingId + "/"

        val fileKeyBuilder = StringBuilder(keyPrefix)
        val date = SimpleDateFormat("yyyyMMdd-HHmmss-", Locale.US)
        // UTC with Locale.US gives a timestamp with ASCII digits that does not depend on the
        // device's zone or language.
        date.timeZone = TimeZone.getTimeZone("UTC")
        fileKeyBuilder.append(date.format(Calendar.getInstance().time))

        // append participant ID if available; part of a random UUID as fallback
        val participantId = participantId
        if (participantId.isNullOrBlank()) {
            val participantsUuid = UUID.randomUUID().toString()
            // The first group of a random UUID is eight hex characters, giving a name such as
            // "public-" plus eight characters.
            fileKeyBuilder.append("public-" + participantsUuid.split("-")[0])
        } else {
            fileKeyBuilder.append(participantId)
        }
        fileKeyBuilder.append(".jpeg")

        // A null or blank configured bucket falls back to the fixed default name.
        val bucketName =
            if (module.uploadBucket.isNullOrBlank()) "example-app-photosharing" else module.uploadBucket

        // opened and closed right away; fails if the image cannot be read
        applicationContext.contentResolver.openFileDescriptor(Uri.parse(intent.getStringExtra("imageUri")), "r").use { }

        // file in the app's pictures folder named like the last segment of the image URI
        val externalFilesDir =
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // For example, a URI ending in ".../photo123.jpeg" gives "photo123.jpeg", looked up in the
        // pictures folder, and the worker receives this file path rather than the URI.
        val imagePath = Uri.parse(intent.getStringExtra("imageUri")).pathSegments.last()
        val destinationFile = File(
            externalFilesDir,
            imagePath
        )
        val workManager = WorkManager.getInstance(applicationContext)
        val inputData = workDataOf(
            "filePath" to destinationFile.path,
            "bucketName" to bucketName,
            "fileKey" to fileKeyBuilder.toString(),
        )
        // A one-time WorkManager request, so the upload is handled by WorkManager independently of
        // this activity finishing.
        val upload = OneTimeWorkRequest.Builder(SelfieUploadWorker::class.java)
            .setInputData(inputData)
            .build()
        workManager.enqueue(upload)

        // Navigation does not wait for the upload, which only has to be enqueued by this point.
        val myIntent = Intent(this, HomeActivity::class.java)
        myIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(myIntent)
    }

    private fun initSwitch() {
        binding.shareToggleButton.setOnCheckedChangeListener(SelfieShareCheckedListener(0, this))
    }

    companion object {
        @JvmStatic
        fun onBackClick(activity: SelfieShareActivity, view: View) {
            activity.onBackClick(view)
        }

        @JvmStatic
        fun onDoneClick(activity: SelfieShareActivity, view: View) {
            activity.onDoneClick(view)
        }

        /** The consent toggle: turning it on makes the done button upload the photo first. */
        @JvmStatic
        fun onShareToggleChanged(activity: SelfieShareActivity, button: CompoundButton, isChecked: Boolean) {
            // Setting value directly requires the main thread, and it notifies the observer
            // registered in subscribeUi.
            activity.model.isUploadActivated.value = isChecked
        }
    }
}

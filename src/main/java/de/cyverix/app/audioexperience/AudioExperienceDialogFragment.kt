/*
 * Shows a bottom sheet where the user switches an audio feature on or off and downloads the audio
 * files listed in a tracking module into a per-meeting folder under the app's external music
 * directory. The module arrives serialized in the fragment arguments. onCreateView asks the view
 * model to scan existing files, then initTheme styles the views, sets the first progress and
 * button states and subscribes to the view model. After that, the view model's localFiles and
 * isAudioExperienceEnabled LiveData drive the progress bar, the close button and whether the sheet
 * can be dismissed.
 */
package de.cyverix.app.audioexperience

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.AudioExperience
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.ScreenHome
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.FragmentAudioexperienceSettingsBinding
import de.cyverix.app.tracking.TrackingActivity
import java.io.File
import org.apache.commons.lang3.StringUtils

class AudioExperienceDialogFragment : BottomSheetDialogFragment() {
    private val model: AudioExperienceDialogViewModel by viewModels()
    private lateinit var binding: FragmentAudioexperienceSettingsBinding
    private var module: TrackingModule? = null
    private lateinit var activity:MeetingBaseActivity

    /**
     * Empty extras mean the view model factory gets none of the fragment's default creation
     * extras, such as its arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun getTheme() = R.style.Theme_MikaBottomSheetDialog
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MeetingBaseActivity or this cast throws; initSwitch also casts it to
        // TrackingActivity.
        activity = context as MeetingBaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Set by newInstance. If the fragment is created without it, module stays null and no
            // file scan runs.
            module =
                requireArguments().getSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG) as TrackingModule?
        }
    }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = FragmentAudioexperienceSettingsBinding.inflate(inflater, container, false)
            // The scan runs only when both a module and a meeting id exist, because the files live
            // in a folder named after the meeting id.
            module?.let {
                activity.meetingId?.let { meetingId ->
                    val audioExperienceList = it.content?.audioExperience!!
                    val externalFilesDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
                    // Runs before initTheme, which reads localFiles through
                    // allFilesDownloaded.
                    model.checkCurrentLocalFiles(audioExperienceList,externalFilesDir,activity.meetingId!!)
                }
            }

            initTheme()
            initSwitch()

            return binding.root
        }

    private fun initSwitch() {
        // The first switch state comes from the stored meeting preferences, and missing prefs
        // count as off.
        val status = activity.mikaApplication.meetingPrefs?.audioExperienceEnabled == true
        binding.switchAudioExperience.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_LABEL_SWITCH)
        // Set before the listener is attached, so the initial state does not fire the listener.
        binding.switchAudioExperience.isChecked = status
        // A toggle goes to the view model, whose observer onAudioEnabledChanged applies it. It
        // also goes to the host's service when mService is not null, which needs the host to be a
        // TrackingActivity.
        binding.switchAudioExperience.setOnCheckedChangeListener { buttonView, isChecked ->
            model.isAudioExperienceEnabled.value = isChecked
            (activity as TrackingActivity).mService?.isAudioExperienceEnabled = isChecked
        }
    }

    private fun initTheme() {
        // Without a screenHome config, a default ScreenHome supplies the colors. Each getColor
        // call passes a fallback color as its second argument.
        val colors = activity.meetingConfig?.global?.screenHome ?: ScreenHome()

        binding.root.setBackgroundColor(colors.getColor(ScreenHome.COLOR_PUSH_SETTINGS_BACKGROUND,Color.LTGRAY))
        dialog?.window?.setNavigationBarColor(
            activity.globalConfig!!.getColor(
                19,
                Color.BLACK
            )
        )
        binding.pushCategoryList.setBackgroundColor(
            colors.getColor(
                ScreenHome.COLOR_PUSH_SETTINGS_ITEM_BACKGROUND,
                Color.WHITE
            )
        )
        binding.pushSettingsTitle.text =
            activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_SETTINGS_TITLE)

        binding.pushSettingsTitle.setTextColor(
            colors.getColor(
                ScreenHome.COLOR_PUSH_SETTINGS_FONT_PRIMARY,
                Color.BLACK
            )
        )
        binding.text.text =
            activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_SETTINGS_TEXT)
        binding.text.setTextColor(
            colors.getColor(
                ScreenHome.COLOR_PUSH_SETTINGS_FONT_SECONDARY,
                Color.LTGRAY
            )
        )
        // The first progress value counts valid files on disk, not the view model's list.
        // countLocalFiles also deletes any file whose length differs from its expected size.
        binding.downloadProgressText.text = "${getProgress(countLocalFiles())} %"
        binding.downloadBar.setProgress(getProgress(countLocalFiles()))
        binding.downloadBar.setTrackColor(colors.getColor(
            ScreenHome.COLOR_SETTINGS_PROGRESS_BAR_TRACK,
            Color.LTGRAY
        ))
        binding.downloadBar.setIndicatorColor(colors.getColor(ScreenHome.COLOR_SETTINGS_PROGRESS_BAR_PROGRESS,Color.YELLOW))

        // ColorStateList uses the first state set that matches. Enabled buttons get the configured
        // colors; disabled ones get a transparent background with a light gray border and text.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )
        val buttonBgList = ColorStateList(
            states, intArrayOf(
                colors.getColor(
                    ScreenHome.COLOR_PUSH_SETTINGS_BUTTON_BACKGROUND,
                    Color.WHITE
                ), Color.TRANSPARENT
            )
        )
        val buttonOutlineList = ColorStateList(
            states, intArrayOf(
                colors.getColor(
                    ScreenHome.COLOR_PUSH_SETTINGS_BUTTON_BORDER,
                    Color.BLACK
                ), Color.LTGRAY
            )
        )
        val buttonTextList = ColorStateList(
            states, intArrayOf(
                colors.getColor(
                    ScreenHome.COLOR_PUSH_SETTINGS_BUTTON_TEXT, Color.BLACK
                ), Color.LTGRAY
            )
        )
        binding.downloadButton.backgroundTintList = buttonBgList
        binding.downloadButton.strokeColor = buttonOutlineList
        binding.downloadButton.setTextColor(buttonTextList)
        // The %@ placeholder in the translated label is replaced with the total size of all files.
        binding.downloadButton.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_DOWNLOAD).replace("%@", getDownloadSize())
        val audioEnabled = activity.mikaApplication.meetingPrefs?.audioExperienceEnabled == true
        // With the feature off, the download button starts disabled and the close button enabled,
        // whatever files exist.
        binding.downloadButton.isEnabled = audioEnabled
        binding.downloadButton.setOnClickListener { v ->
            onDownloadClick()
        }
        binding.closeButton.backgroundTintList = buttonBgList
        binding.closeButton.strokeColor = buttonOutlineList
        binding.closeButton.setTextColor(buttonTextList)
        binding.closeButton.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_CLOSE)
        binding.closeButton.setOnClickListener {
            onCloseClick()
        }

        // While the feature is on, the sheet cannot be closed or cancelled until every file is
        // present. Downloading is offered only while some files are missing.
        if(audioEnabled){
            binding.closeButton.isEnabled = allFilesDownloaded()
            binding.downloadButton.isEnabled =  !allFilesDownloaded()
            isCancelable = allFilesDownloaded()
            if(allFilesDownloaded())
                binding.downloadButton.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_FINISHED)
        }

        // The observers receive the current LiveData values once the fragment starts, and these
        // may overwrite the states set above.
        subscribeUi()
    }

    private fun onDownloadClick() {
        binding.downloadButton.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_IN_PROGRESS)
        binding.downloadButton.isEnabled = false
        binding.loadingIndicator.visibility = View.VISIBLE
        // Only entries not yet valid on disk are requested. The check deletes wrong-sized files,
        // so those are downloaded again.
        val filterLocalFiles =
            module?.content?.audioExperience?.filter { !fileIsAvailableLocal(it) }!!
        val externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        // If the music directory or the meeting id is missing, no download starts.
        externalFilesDir?.let { musicFileFolder ->
            activity.meetingId?.let { meetingIdFolder ->
                model.downloadFiles(filterLocalFiles, musicFileFolder, meetingIdFolder)
            }
        }

    }

    private fun fileIsAvailableLocal(audioExperience: AudioExperience):Boolean{
        // A link ending in /audio/track1.wav gives track1.wav, which is expected at <music
        // dir>/<meetingId>/track1.wav.
        val fileName = StringUtils.substringAfterLast(audioExperience.link, "/")
        // get the external Files Dirs on the device
        val result = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
        val pathname = result.path + "/" +activity.mikaApplication.meetingId+ "/" +fileName
        val wavFile = File(pathname)
        if(wavFile.exists()) {
            // The length must match exactly. Since size is nullable, a missing size never matches
            // and the file is deleted.
            if (wavFile.length() == audioExperience.size) {
                return true //file is already downloaded
            } else {
                // size does not match the expected one -> delete the file
                wavFile.delete()
                return false
            }
        }else {
            return false
        }
    }
    private fun countLocalFiles():Int{
        val audioExperience = module?.content?.audioExperience ?: return 0
        // Counts module entries, so two entries that share one link both count once that file
        // exists.
        return audioExperience.count { fileIsAvailableLocal(it) }
    }

    private fun getDownloadSize() : String{
        var size = 0L
        // Entries are deduplicated by link, so a file listed twice is counted once. For example,
        // sizes 2, 3 and a second 2 under the same link sum to 5 bytes.
        module?.content?.audioExperience?.distinctBy { it.link }?.forEach {
            size += it.size!!
        }
        return AppUtils.humanReadableByteCountBin(size)
    }

    private fun getProgress(size: Int):Int{
        val numberOfMusicWavsOfModule = module?.content?.audioExperience?.size?.toDouble()
        val localNumberOfaudioFiles= size.toDouble()
        // The percentage is truncated toward zero. With 4 entries and 3 local files, 100 / 4.0 * 3
        // = 75. With 3 entries and 1 file, 33.33 becomes 33.
        return (100 / numberOfMusicWavsOfModule!! * localNumberOfaudioFiles).toInt()
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun subscribeUi() {
        // localFiles updates drive progress and the dismiss rules. isAudioExperienceEnabled
        // updates come from the switch listener.
        model.localFiles.observe(this) { onDownloadFilesChanged(it) }
        model.isAudioExperienceEnabled.observe(this) { onAudioEnabledChanged(it) }
    }

    private fun onAudioEnabledChanged(audioEnabled: Boolean) {
        // Applies the new setting to the host activity, then updates this sheet's controls.
        activity.setAudioExperience(audioEnabled)
        binding.downloadButton.isEnabled = audioEnabled
        // Turning the feature off deletes the meeting's files, restores the download label with
        // the total size, hides the spinner and makes the sheet closable again.
        if(!audioEnabled) {
            val externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            externalFilesDir?.let {
                model.deleteLocalFiles(it, activity.mikaApplication.meetingId)
            }
            binding.downloadButton.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_DOWNLOAD)
                .replace("%@", getDownloadSize())
            binding.closeButton.isEnabled = true
            binding.loadingIndicator.visibility = View.GONE
            isCancelable = true
        }else {
            // Turning it on keeps the sheet open until the view model reports all files present.
            binding.closeButton.isEnabled = allFilesDownloaded()
            isCancelable = allFilesDownloaded()
        }
    }

    private fun allFilesDownloaded():Boolean {
        val audioExperience = module?.content?.audioExperience ?: return false
        // Compares counts only: the number of names in localFiles against the number of module
        // entries.
        return model.localFiles.value!!.size == audioExperience.size
    }

    /**
     * Runs for each localFiles value from the view model.
     */
    private fun onDownloadFilesChanged(filesDownloaded: List<String>) {
        binding.downloadProgressText.text = "${getProgress(filesDownloaded.size)} %"
        binding.downloadBar.setProgress(getProgress(filesDownloaded.size))
        binding.closeButton.isEnabled = allFilesDownloaded()
        isCancelable = allFilesDownloaded()
        if(allFilesDownloaded()){
            binding.downloadButton.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_FINISHED)
            binding.loadingIndicator.visibility = View.GONE
        }
        // If the switch is off, the controls return to their off state, and any files that were
        // reported are deleted.
        if(!binding.switchAudioExperience.isChecked){
            binding.downloadButton.text = activity.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_DOWNLOAD)
                .replace("%@", getDownloadSize())
            binding.closeButton.isEnabled = true
            binding.downloadButton.isEnabled = false
            isCancelable = true
            if(filesDownloaded.size > 0){
                activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.let {
                    model.deleteLocalFiles(it, activity.mikaApplication.meetingId)
                }
            }
        }
    }


    companion object {
        /**
         * Stores the module in the arguments Bundle so it is restored with the fragment. This
         * requires TrackingModule to be Serializable.
         */
        fun newInstance(module: TrackingModule) =
            AudioExperienceDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TrackingActivity.KEY_TRACKING_MODULE_CONFIG, module)
                }
            }
    }



}

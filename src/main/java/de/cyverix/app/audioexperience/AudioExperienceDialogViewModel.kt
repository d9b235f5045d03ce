/*
 * Works out which audio files of a meeting are already on disk and downloads them into a
 * per-meeting folder. checkCurrentLocalFiles rebuilds localFiles from disk and sets it directly,
 * so it must be called on the main thread. downloadFiles works on the IO dispatcher and posts a
 * new list after each finished file. deleteLocalFiles removes the whole folder and clears the
 * list. All three share localFiles, and downloadFiles starts from whatever list it holds when the
 * download begins.
 */
package de.cyverix.app.audioexperience

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.cyverix.app.common.dom.AudioExperience
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.commons.lang3.StringUtils
import java.io.File

/**
 * Keeps the audio experience files of a meeting in <music dir>/<meetingId>/<file name of the link>:
 * localFiles lists the file name of each entry whose file is there with the entry's size.
 */
class AudioExperienceDialogViewModel : ViewModel() {
    private val tag = "MIKA-PRL-1567-AudioExperienceDialogViewModel"
    private val client = OkHttpClient()

    val isAudioExperienceEnabled = MutableLiveData<Boolean>()
    val localFiles = MutableLiveData<List<String>>()

    fun checkCurrentLocalFiles(audioExperienceList: List<AudioExperience>, externalFilesDir: File, meetingId: String) {
        // A file counts as local only if it exists and its length equals the entry's size, so a
        // partly written file is left out.
        localFiles.value = audioExperienceList
            .filter { File(File(externalFilesDir, meetingId), fileName(it)).let { file -> file.exists() && file.length() == it.size } }
            .map { fileName(it) }
    }

    /**
     * Downloads the entries one after the other; each finished file is added to localFiles.
     */
    fun downloadFiles(audioExperienceList: List<AudioExperience>, externalFilesDir: File, meetingId: String) {
        val folder = File(externalFilesDir, meetingId)
        viewModelScope.launch(Dispatchers.IO) {
            // Copied once when the coroutine starts; each successful file is appended, and a
            // snapshot is posted via toList so observers never hold the list that keeps changing.
            val files = localFiles.value.orEmpty().toMutableList()
            folder.mkdirs()
            for (audioExperience in audioExperienceList) {
                val fileName = fileName(audioExperience)
                try {
                    // execute blocks until the response arrives, which is why this runs on
                    // Dispatchers.IO; use closes the response on every path.
                    client.newCall(Request.Builder().url(audioExperience.link).build()).execute().use { response ->
                        val body = response.body()
                        if (!response.isSuccessful || body == null) {
                            Log.w(tag, "Could not download ${audioExperience.link}: HTTP ${response.code()}")
                            // Leaves only this entry's use block; the loop goes on with the next
                            // entry and nothing is added to localFiles.
                            return@use
                        }
                        File(folder, fileName).outputStream().use { body.byteStream().copyTo(it) }
                        files.add(fileName)
                        localFiles.postValue(files.toList())
                    }
                } catch (e: Exception) {
                    // A failure on one entry is logged, and the remaining entries are still tried.
                    Log.e(tag, "Could not download ${audioExperience.link}", e)
                }
            }
        }
    }

    /**
     * The text after the last "/" of the link, e.g. ".../audio/intro.mp3" gives "intro.mp3".
     */
    private fun fileName(audioExperience: AudioExperience) = StringUtils.substringAfterLast(audioExperience.link, "/")

    fun deleteLocalFiles(externalFilesDir: File, meetingId: String?) {
        // A null meetingId returns before anything is deleted, and localFiles is left unchanged.
        File(externalFilesDir, meetingId ?: return).deleteRecursively()
        localFiles.value = emptyList()
    }
}

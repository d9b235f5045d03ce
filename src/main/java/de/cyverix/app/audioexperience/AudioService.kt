/*
 * Plays local audio through a bound service that owns at most one MediaPlayer at a time. Every way
 * a playback ends goes through stopAudio: a new playAudio call, completion, a setup error and
 * onDestroy. stopAudio clears mediaPlayer before stopping and releasing it, so each player is
 * released only once and later calls do nothing.
 */
package de.cyverix.app.audioexperience

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import android.util.Log

/**
 * Plays one local audio file at a time. The first bind plays the file given as the
 * "path_to_file" extra; bound clients then call playAudio, stopAudio and setVolume.
 */
class AudioService : Service() {
    private val tag = "MIKA-PRL-1567-AudioService"
    private val binder: IBinder = LocalBinder()
    private var mediaPlayer: MediaPlayer? = null

    inner class LocalBinder : Binder() {
        val service: AudioService
            get() = this@AudioService
    }

    override fun onBind(intent: Intent): IBinder {
        intent.getStringExtra("path_to_file")?.let { playAudio(it) }
        return binder
    }

    /**
     * Stops what is playing and plays the file at path.
     */
    fun playAudio(path: String) {
        // Releases any earlier player first, so only one ever exists.
        stopAudio()
        val player = MediaPlayer()
        // Stored before setup, so that stopAudio in the catch block also releases a player that
        // failed to prepare.
        mediaPlayer = player
        try {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            player.setDataSource(path)
            // The identity check means completion only ends playback if this player is still the
            // current one.
            player.setOnCompletionListener { if (mediaPlayer === it) stopAudio() }
            // prepare is synchronous and blocks the calling thread until the file is ready to
            // play.
            player.prepare()
            player.start()
        } catch (e: Exception) {
            Log.e(tag, "Could not play $path", e)
            stopAudio()
        }
    }

    fun setVolume(volume: Float) {
        // Does nothing when nothing is playing; the same gain goes to both channels (MediaPlayer
        // takes 0 to 1).
        mediaPlayer?.setVolume(volume, volume)
    }

    fun stopAudio() {
        val player = mediaPlayer ?: return
        // Cleared first, so a repeated call or the completion listener cannot stop or release this
        // player again.
        mediaPlayer = null
        if (player.isPlaying) {
            player.stop()
        }
        player.release()
    }

    override fun onDestroy() {
        stopAudio()
        super.onDestroy()
    }
}

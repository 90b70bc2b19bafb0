/*
 * Plays one audio track at a time for a ZHost. makeAudio closes the current APlayer, looks the URL
 * up in the host's resource pool and builds a new APlayer. That player keeps rechecking through
 * the host until the resource is prepared and has a file, then builds and prepares a MediaPlayer
 * for it. pause, resume and recycle act only on the player made last, and earlier players are
 * closed by then.
 */
package com.linecorp.abc.vvid_view.sound

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.res.ZResAudioUrl2
import java.io.File

class ZVAutioPlayer(val host: ZHost) {

    fun pause() {
        currentAudio?.audioPause()
    }

    fun resume() {
        currentAudio?.audioResume()
    }

    /**
     * Both callbacks do nothing by default, so a listener overrides only what it needs; each
     * receives the APlayer that raised it.
     */
    abstract class AudioPlayerEventListener {
        open fun onComplete(me: APlayer) {}
        open fun onPrepared(me: APlayer) {}
    }

    inner class APlayer(
        audioRes: ZResAudioUrl2,
        val isLoop: Boolean,
        val autoStart: Boolean,
        val listener: AudioPlayerEventListener
    ) {
        /**
         * Set in the prepared callback and also on both failure paths in prepare, so true only
         * means the attempt is over and mediaPlayer may be null.
         */
        private var _isReady = false
        fun isReady(): Boolean {
            return _isReady
        }

        var mediaPlayer: MediaPlayer? = null
        private var closed = false

        init {
            // Retry through the host until the audio file is available and prepared.
            fun checkAudio() {
                // close() sets closed, so a player closed while still waiting stops rechecking and
                // builds no MediaPlayer.
                if (closed) return
                val file = audioRes.file
                val currentTime = ZSyncTime.currentTimeMillis()
                if (audioRes.isPrepared(currentTime) && file != null) {
                    prepare(file)
                } else {
                    host.waitAndRun(::checkAudio)
                }
            }
            checkAudio()

        }


        internal fun prepare(audioFile: File) {
            val uri = Uri.fromFile(audioFile)
            val player = MediaPlayer()
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            try {
                player.setDataSource(host.context, uri)
            } catch (e: Exception) {
                // This player never becomes mediaPlayer, so it is released here and onPrepared is
                // not raised.
                player.release()
                _isReady = true
                return
            }

            player.setOnCompletionListener {
                listener.onComplete(this)
            }

            player.setOnPreparedListener {
                _isReady = true
                if (autoStart) {
                    audioStart()
                }
                listener.onPrepared(this)
            }

            player.isLooping = isLoop

            // Assigned before prepare() so that the close() in the catch below releases it.
            mediaPlayer = player
            try {
                player.prepare()
            } catch (e: Exception) {
                close()
                _isReady = true
            }
        }

        fun audioStart() {
            mediaPlayer?.apply {
                this.start()
            }
        }

        fun audioPause() {
            mediaPlayer?.apply {
                this.pause()
            }
        }

        fun audioResume() {
            mediaPlayer?.apply {
                this.start()
            }
        }

        fun audioIsPlaying(): Boolean {
            return mediaPlayer?.isPlaying ?: false
        }

        private fun isClosed(): Boolean {
            return (mediaPlayer == null)
        }

        /**
         * Nulling mediaPlayer turns later start and pause calls into no-ops and makes
         * audioIsPlaying return false.
         */
        fun close() {
            Log.i("XXXXXXX", "... Audio Close ")
            closed = true
            mediaPlayer?.apply {
                this.release()
            }
            mediaPlayer = null
        }
    }

    private var currentAudio: APlayer? = null

    fun makeAudio(
            audioUrl: String,
            isLoop: Boolean,
            autoStart: Boolean,
            eventListener: AudioPlayerEventListener
    ): APlayer {
        closeCurrentAudio()
        val urlAudio2 = host.resourcePool.getUrlAudio2(audioUrl)
        val player = APlayer(
                urlAudio2,
                isLoop,
                autoStart,
                eventListener)
        currentAudio = player
        return player
    }


    fun recycle() {
        closeCurrentAudio()
    }

    private fun closeCurrentAudio() {
        if (currentAudio != null) {
            currentAudio!!.close()
        }
        currentAudio = null
    }
}

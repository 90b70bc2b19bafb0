/*
 * Holds one process-wide SoundPool with every SoundID loaded once, and plays and stops them by
 * name. prepare must run first: until it does, play and the stream helpers do nothing. The loop
 * sound is not looped by SoundPool itself. playALoop replays it every 5000 ms through
 * host.waitAndRun until stopLoopSound clears isLooping or a newer playLoopSound call bumps
 * loopGeneration.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.linecorp.abc.vvid_view.R
import com.linecorp.abc.z.ZHost
import java.util.Hashtable

/**
 * 장착된 사운드.
 */
object VSoundPool
{
    enum class SoundID(val rawID:Int)
    {
        Collection_Intro(R.raw.sound_collection_intro),
        Gacha_Video(R.raw.sound_bgm_gacha_video),
        Gacha_Loop(R.raw.sound_bgm_looping),
        Gacha_Open(R.raw.sound_card_open),
        Gacha_Slide(R.raw.sound_card_slide),
        Gacha_Skip(R.raw.sound_gacha_card_skip),
        Gacha_AtCollection(R.raw.sound_card_collection)
    }

    // Maximum number of streams the pool plays at the same time.
    val _STREAM_COUNT = 5

    private var isEnable = false
    private var isLooping = false
    private var loopGeneration = 0
    // Holds the sound ID that SoundPool.load returned for each entry, which play needs.
    private val hash = Hashtable<SoundID, Int>()
    // The stream each sound last played on: stop and volume act on a stream, not on a sound.
    private val streams = Hashtable<SoundID, Int>()
    private val soundPool = SoundPool(_STREAM_COUNT, AudioManager.STREAM_MUSIC, 0)

    fun prepare(context: Context)
    {
        // The guard keeps repeated calls from loading the sounds again.
        if(!isEnable)
        {
            for(sid in SoundID.values())
            {
                // SoundPool loads asynchronously, so a play right after prepare may be silent.
                val streamID = soundPool.load(context, sid.rawID, 1)
                hash.put(sid, streamID)
            }
            isEnable = true
        }
    }

    fun play(sid: SoundID, v:Float = 1.0f)
    {
        if(isEnable)
        {
            val streamID = hash[sid]
            if(streamID != null)
            {
                // The arguments give equal left and right volume v, priority 0, no looping and
                // normal rate. The returned stream replaces any earlier one for this sound, so
                // stop and volume reach only the latest playback.
                streams[sid] = soundPool.play(streamID, v, v, 0, 0, 1.0f)
            }
        }
    }

    private fun stop(sid: SoundID)
    {
        if(isEnable)
        {
            val streamID = streams[sid]
            if(streamID != null)
            {
                soundPool.stop(streamID)
            }
        }
    }



    // Applies volumnRate to both channels of the sound's latest stream.
    private fun volume(sid: SoundID, volumnRate:Float)
    {
        if(isEnable)
        {
            val streamID = streams[sid]
            if(streamID != null)
            {
                soundPool.setVolume(streamID, volumnRate, volumnRate)
            }
        }
    }

    /**
     * 루프 사운드를 수동으로 반복 트리거한다.
     */
    fun playLoopSound(host:ZHost)
    {
        // Each call starts a new chain. A chain from an earlier call ends at its next callback.
        isLooping = true
        loopGeneration++
        playALoop(host)
    }

    fun stopLoopSound()
    {
        // Clearing the flag also ends a pending callback, since playALoop checks isLooping before
        // replaying.
        isLooping = false
        stop(SoundID.Gacha_Loop)
    }

    internal fun playALoop(host:ZHost)
    {
        if(isLooping)
        {
            play(SoundID.Gacha_Loop)
            val gen = loopGeneration
            // Suppose calls come at 0 ms (generation 1) and at 2000 ms (generation 2). The
            // callback at 5000 ms sees 1 ≠ 2 and stops, while the newer chain replays at 7000 ms.
            host.waitAndRun(5000){ if(gen == loopGeneration) playALoop(host) }
        }
    }
}

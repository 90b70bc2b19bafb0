package com.linecorp.abc.vvid_view.anim.gacha

import android.media.SoundPool
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VSoundPoolTest.StopRecordingSoundPool::class])
class VSoundPoolTest {

    /** Robolectric's SoundPool, which also records the streams asked to stop. */
    @Implements(SoundPool::class)
    class StopRecordingSoundPool : ShadowSoundPool() {
        @Implementation
        protected fun stop(streamID: Int) {
            stopped.add(streamID)
        }

        companion object {
            val stopped = ArrayList<Int>()
        }
    }

    @Test
    fun stopLoopSoundStopsTheStreamThatPlayTheLoopReturned() {
        VSoundPool.prepare(RuntimeEnvironment.getApplication())
        // Robolectric numbers loaded sounds in load order (the loop sound is the third) and plays
        // every sound on stream 1.
        VSoundPool.play(VSoundPool.SoundID.Gacha_Loop)
        VSoundPool.stopLoopSound()
        assertEquals(listOf(1), StopRecordingSoundPool.stopped)
    }
}

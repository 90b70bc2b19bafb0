package com.linecorp.abc.vvid_view.share

import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.linecorp.abc.vvid.AppDriver
import com.linecorp.abc.vvid.LayerCard
import com.linecorp.abc.vvid_view.anim.collection.complete.CollectionComplete
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.dialog.VDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Sharing a card or a completed collection: the image made and saved, then ACTION_SEND with the text. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShareJobTest {
    companion object {
        /** Waits for the share sheet, checks the one image saved, taps share: the Intent sent. */
        fun savedAndSent(app: AppDriver): Intent {
            val sheet = app.top<VDialog.DialogLayer>()
            app.idle(800)
            // Saved once, as a 1080 x 1080 JPEG, no longer pending.
            assertEquals(1, app.media.rows.size)
            assertEquals(0, app.media.rows[0].getAsInteger(MediaStore.MediaColumns.IS_PENDING))
            val saved = BitmapFactory.decodeFile(File(app.activity.cacheDir, "media-1.jpg").path)
            assertEquals(listOf(1080, 1080), listOf(saved.width, saved.height))

            app.tap(app.tapTargets(sheet).filterIsInstance<VClickWrapper>().first())
            val chooser = shadowOf(app.activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
            app.idle(600)
            return send
        }
    }

    @Test
    fun aCardTheUserOwnsIsSavedAsAnImageAndSentWithItsTextAndShortLink() {
        val app = AppDriver()
        app.openCats()
        val page = app.openCard(0)
        app.tap(app.find<VClickWrapper>(page).last())
        val text = savedAndSent(app).getStringExtra(Intent.EXTRA_TEXT)!!
        // The guest's welcome card: "Sitting Cat", the second one issued (Taro owns the first).
        assertTrue(text, text.startsWith("[VVID] Cat Moves\n- Card : COLLECTION-CATS001 / No.2 (") && text.endsWith(")\n\n#cat \n${app.server.url}s/1"))
        // The sheet and the loading layer under it are gone: the card's page is back on top.
        assertTrue(app.host.getTopLayer() is LayerCard)
        app.close()
    }

    @Test
    fun aCompletedCollectionIsSharedTheSameWay() {
        val app = AppDriver()
        app.roll(2)
        app.until { app.find<CollectionComplete>().isNotEmpty() }
        app.idle(4600)
        app.tap(app.tapTargets(app.host.getTopLayer()!!).filterIsInstance<VClickWrapper>().first())
        assertEquals("Moon Walk complete!", savedAndSent(app).getStringExtra(Intent.EXTRA_TEXT))
        app.close()
    }
}

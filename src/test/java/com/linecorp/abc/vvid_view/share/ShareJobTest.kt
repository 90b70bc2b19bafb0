package com.linecorp.abc.vvid_view.share

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.linecorp.abc.vvid.LayerHome
import com.linecorp.abc.vvid_view.anim.RunningApp
import com.linecorp.abc.vvid_view.model.VCachable
import com.linecorp.abc.vvid_view.model.VMDataCollectibleCard
import com.linecorp.abc.vvid_view.model.VMRawCollectibleCard
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.dialog.VDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J8: sharing a card: the image made and saved, then ACTION_SEND with the text. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShareJobTest {
    /** The device's media store: rows inserted, and a file (its _data) for each. */
    class MediaStoreStandIn : ContentProvider() {
        val rows = ArrayList<ContentValues>()
        private fun file(uri: Uri) = File(context!!.cacheDir, "media-${uri.lastPathSegment}.jpg")
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.add(ContentValues(values))
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
            return 1
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(file(uri).path)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri) = "image/jpeg"
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    }

    private val app = RunningApp()

    @After fun close() = app.close()

    /** Waits for the share sheet, checks the one image saved, taps share: the Intent sent. */
    private fun savedAndSent(media: MediaStoreStandIn): Intent {
        repeat(300) { if (app.host.getTopLayer() !is VDialog.DialogLayer) app.idle(16) }
        app.idle(800)
        // Saved once, as a 1080 x 1080 JPEG, no longer pending.
        assertEquals(1, media.rows.size)
        assertEquals(0, media.rows[0].getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        val saved = BitmapFactory.decodeFile(File(app.activity.cacheDir, "media-1.jpg").path)
        assertEquals(listOf(1080, 1080), listOf(saved.width, saved.height))

        app.tap(app.tapTargets(app.host.getTopLayer()!!).filterIsInstance<VClickWrapper>().first())
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        app.idle(600)
        // The sheet and the loading layer under it are gone: the app's own layer is back on top.
        assertTrue(app.host.getTopLayer() is LayerHome)
        return send
    }

    @Test
    fun aCardIsSavedAsAnImageAndSentWithItsText() {
        val media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        val owned = VMDataCollectibleCard(VCachable(VMRawCollectibleCard("owned-1", "collection-cats", "card-cat-7", 0L, "user-mina", 0L, 1, 42L, false, false)))
        var result: VDialog.ActionResult? = null
        DialogShareImageAndText.ShareCardDialog(app.host, RunningApp.collection(app), RunningApp.card(app, 7), owned,
            "http://127.0.0.1/s/1", "Share this card", "Share") { result = it }
        val text = savedAndSent(media).getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("[VVID] Paper Cats\n- Card : CAT007 / No.42 (") && text.endsWith(")\n\n#cat #paper \nhttp://127.0.0.1/s/1"))
        assertEquals(VDialog.ActionResult.Positive, result)
    }

    @Test
    fun aCompletedCollectionIsSharedTheSameWay() {
        val media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        DialogShareImageAndText.ShareCollectionComplete(app.host, RunningApp.collection(app), Array(3) { RunningApp.card(app, it + 1) },
            "Share", "Share", "Paper Cats complete")
        assertEquals("Paper Cats complete", savedAndSent(media).getStringExtra(Intent.EXTRA_TEXT))
    }
}

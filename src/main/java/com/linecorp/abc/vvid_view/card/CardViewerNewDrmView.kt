/*
 * Shows a debug overlay listing Widevine DRM properties, read once from MediaDrm when the view is
 * created. The overlay is visible only in the 300 ms after the timestamp
 * VVIDVideoPlayManager.DRM_Playing_Time_for_Debug.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.Canvas
import android.media.MediaDrm
import com.google.android.exoplayer2.C
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.vvid_view.video.VVIDVideoPlayManager
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost

class CardViewerNewDrmView(private val cardViewer: CardViewerNew, host: ZHost) : ZComponent(host) {
    val drmText: ZComponent = ZCompLayoutVertical(host)
        .also {
            // The MediaDrm constructor throws UnsupportedSchemeException when the device does not
            // support the Widevine scheme. In that case, building this view fails.
            MediaDrm(C.WIDEVINE_UUID).apply {
                val securityLevel: String = getPropertyString("securityLevel")
                val systemId: String = getPropertyString("systemId")
                val hdcpLevel: String = getPropertyString("hdcpLevel")
                val maxHdcpLevel: String = getPropertyString("maxHdcpLevel")
                val usageReportingSupport: String = getPropertyString("usageReportingSupport")
                val maxNumberOfSessions: String = getPropertyString("maxNumberOfSessions")
                val numberOfOpenSessions: String = getPropertyString("numberOfOpenSessions")
                val labelColor = VColor.systemBlue
                // Green header, a 20-unit gap, then one blue line for each property, stacked
                // vertically.
                it.addChildAnd(VFont.title16.makeComponent(host, VColor.systemGreen, "DRM"))
                    .addSpaceAnd(size(20f))
                    .addChildAnd(VFont.title16.makeComponent(host, labelColor, "securityLevel : " + securityLevel))
                    .addChildAnd(VFont.title16.makeComponent(host, labelColor, "hdcpLevel : " + hdcpLevel))
                    .addChildAnd(VFont.title16.makeComponent(host, labelColor, "maxHdcpLevel : " + maxHdcpLevel))
                    .addChildAnd(VFont.title16.makeComponent(host, labelColor, "usageReportingSupport : " + usageReportingSupport))
                    .addChildAnd(VFont.title16.makeComponent(host, labelColor, "maxNumberOfSessions : " + maxNumberOfSessions))
                    .addChildAnd(VFont.title16.makeComponent(host, labelColor, "numberOfOpenSessions : " + numberOfOpenSessions))
            }
        }
    init {
        this.addChild(drmText)
    }
    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // Re-checked on every frame, so the overlay hides itself 300 ms after the debug timestamp
        // was last set.
        drmText.setVisible(now - VVIDVideoPlayManager.DRM_Playing_Time_for_Debug < 300)
        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }
}

package com.linecorp.abc.vvid_view.ui.util

import android.graphics.Path
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZCompEntity2
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntityPath
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZPathTool

/**
 * Vector icons as SVG path data. The original art is not in the sources: each icon is a plain
 * placeholder shape of the same role (back chevron, share arrow, logo mark).
 */
class VIcon private constructor(val svgString: String) {

    companion object {
        val navBarBack = VIcon("M 22 4 L 26 8 L 14 20 L 26 32 L 22 36 L 6 20 z")
        val functionBarShare = VIcon("M 20 0 L 30 10 L 27 13 L 22 8 L 22 24 L 18 24 L 18 8 L 13 13 L 10 10 z " +
                "M 4 16 L 14 16 L 14 20 L 8 20 L 8 36 L 32 36 L 32 20 L 26 20 L 26 16 L 36 16 L 36 40 L 4 40 z")
        val VVIDLogo = VIcon("M 0 0 L 12 0 L 24 28 L 36 0 L 48 0 L 30 40 L 18 40 z")
    }

    fun makeComponent(host: ViewHost, color: VColor, size: Float, sizeIsHeight: Boolean): ZComponent =
        makePathComponent(host, size, sizeIsHeight, color)

    fun makePathComponent(host: ZHost, size: Float, sizeIsHeight: Boolean, color: VColor): ZComponent =
        ZCompEntity2(host, ZEntityPath(host, size, sizeIsHeight, color.value, svgString))

    /**
     * The path scaled to the given width. A complex icon fills even-odd, so inner outlines cut holes.
     */
    fun makePath(width: Float, isComplex: Boolean): Path {
        val path = ZPathTool.makePath(svgString)
        ZPathTool.PathResize(path, width, false)
        if (isComplex) {
            path.fillType = Path.FillType.EVEN_ODD
        }
        return path
    }
}

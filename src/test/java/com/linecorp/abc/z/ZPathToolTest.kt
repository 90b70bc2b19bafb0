package com.linecorp.abc.z

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import com.linecorp.abc.z.res.ZResourcePool
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.math.sqrt

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZPathToolTest {
    // A 100 x 50 box (lines, relative and absolute) and under it a cubic arch whose control points reach
    // y 200 (android's Path bounds include control points).
    private val svg = "M10 20 h100 v50 H10 z M 10 100 C 10 200 110 200 110 100"

    private fun assertBounds(l: Float, t: Float, r: Float, b: Float, p: Path) {
        val bounds = ZPathTool.GetBounds(p)
        assertEquals(RectF(l, t, r, b).toShortString(), RectF(Math.round(bounds.left * 100) / 100f, Math.round(bounds.top * 100) / 100f,
            Math.round(bounds.right * 100) / 100f, Math.round(bounds.bottom * 100) / 100f).toShortString())
    }

    @Test
    fun svgPathDataBecomesAPathSizedByItsEntity() {
        assertBounds(10f, 20f, 110f, 200f, ZPathTool.makePath(svg))

        val context = RuntimeEnvironment.getApplication()
        val host = object : ZHost(View(context), ZResourcePool(context, ZResourcePool.Prop.Builder().build()), 360f) {
            override fun initMe() {}
            override fun currentTimeMillis() = System.currentTimeMillis()
        }
        // The entity scales the path to a width of 50 and keeps its aspect ratio.
        val entity = ZEntityPath(host, 50f, false, Color.RED, svg)
        assertEquals(50f, entity.width(), 0.01f)
        assertEquals(90f, entity.height(), 0.01f)
    }

    @Test
    fun moveResizeScaleAndHexagonRules() {
        val p = ZPathTool.makePath(svg)
        ZPathTool.PathMoveTo(p, 0f, 0f)
        assertBounds(0f, 0f, 100f, 180f, p)
        ZPathTool.PathResize(p, 360f, true)          // uniform, to a height
        assertBounds(0f, 0f, 200f, 360f, p)
        ZPathTool.PathResize(p, 20f, 10f)            // to width x height
        assertBounds(0f, 0f, 20f, 10f, p)
        ZPathTool.PathResize(p, 2f, 10f, 0f)         // by a factor about a pivot
        assertBounds(-10f, 0f, 30f, 20f, p)
        ZPathTool.PathOffset(p, 10f, 5f)
        assertBounds(0f, 5f, 40f, 25f, p)

        val hexagon = ZPathTool.MakeHexagonPath(30f)
        assertBounds(0f, 0f, 30f, Math.round(60f / sqrt(3f) * 100) / 100f, hexagon)
    }
}

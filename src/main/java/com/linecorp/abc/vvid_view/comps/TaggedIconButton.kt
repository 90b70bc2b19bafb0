/*
 * Stacks two components vertically, an icon and a text label both made in the same color, into one
 * component sized to hold both plus a gap. Each child is centered horizontally. The two public
 * constructors differ only in which one goes on top, and both build the children and pass them to
 * the private constructor, which does all the layout. The companion factories build preset share
 * and card buttons with design-scaled icon sizes and gaps.
 */
package com.linecorp.abc.vvid_view.comps

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.vvid_view.ui.util.VIcon
import com.linecorp.abc.z.ZComponent

class TaggedIconButton : ZComponent {

    /**
     * This puts the label on top and the icon below, and width always follows the wider of the
     * two.
     */
    constructor (
        vHost: ViewHost,
        font: VFont,
        tag: String,
        icon: VIcon,
        iconHeight: Float,
        color: VColor = VColor.labelPrimary,
        gap: Float = 0f
    ) : this(vHost, font.makeComponent(vHost, color, tag), icon.makeComponent(vHost, color, iconHeight, true), gap) {

    }

    /**
     * This puts the icon on top and the label below, and lets the caller choose how the width is
     * computed.
     */
    constructor (
        vHost: ViewHost,
        icon: VIcon,
        iconHeight: Float,
        font: VFont,
        tag: String,
        color: VColor = VColor.labelPrimary,
        gap: Float = 0f,
        widthComputeType: WidthComputeType = WidthComputeType.Both
    ) : this( vHost,icon.makeComponent(vHost, color, iconHeight, true), font.makeComponent(vHost, color, tag), gap, widthComputeType)

    private constructor (
        vHost: ViewHost,
        compTop: ZComponent,
        compBottom: ZComponent,
        gap: Float,
        widthComputeType: WidthComputeType = WidthComputeType.Both
    ) : super(vHost) {

        var w0 = compTop.width()
        val w1 = compBottom.width()

        // For example, with a top width of 30 and a bottom width of 50, Both gives 50. OnlyTop
        // gives 30, so the bottom child's x becomes (30 - 50)/2 = -10 and it overhangs both sides.
        val w = when(widthComputeType) {
            WidthComputeType.OnlyTop -> { w0 }
            WidthComputeType.OnlyBottom -> { w1 }
            WidthComputeType.Both -> { if (w0 > w1) w0 else w1 }
        }
        // Height is the two children's heights stacked, plus the gap between them.
        val h = compTop.height() + compBottom.height() + gap

        makeSetter(SingleValuePropertyType.Width).set(w)
        makeSetter(SingleValuePropertyType.Height).set(h)

        compTop.makeSetter(SingleValuePropertyType.X).set((w - compTop.width()) / 2f)
        compBottom.makeSetter(SingleValuePropertyType.X).set((w - compBottom.width()) / 2f)
        // This reads height(), which was set just above, to put the bottom child flush with the
        // bottom edge. It has to come after the Height setter.
        compBottom.makeSetter(SingleValuePropertyType.Y).set(height() - compBottom.height())

        addChild(compTop)
        addChild(compBottom)
    }

    /**
     * This chooses which child's width sets the button's width. OnlyTop and OnlyBottom let the
     * other child overhang.
     */
    enum class WidthComputeType {
        Both, OnlyTop, OnlyBottom
    }

    companion object {
        fun MakeShare(
            vHost: ViewHost,
            tag: String,
            iconSize: Float = vHost.computeSizeByDesign(27f),
            color: VColor = VColor.labelPrimary
        ): TaggedIconButton {
            // The icon sits above the label, with a 3-unit design gap.
            return TaggedIconButton(vHost, VIcon.functionBarShare, iconSize, VFont.title8, tag, color, vHost.computeSizeByDesign(3f))
        }

        fun MakeCardButton(
            vHost: ViewHost,
            icon: VIcon,
            tag: String,
            color: VColor,
            iconSize: Float = vHost.computeSizeByDesign(27f)
        ): TaggedIconButton {
            // Width follows only the icon, so a long label can extend past the button's sides.
            return TaggedIconButton(vHost, icon, iconSize, VFont.title8, tag, color, vHost.computeSizeByDesign(4f), WidthComputeType.OnlyTop)
        }
    }
}

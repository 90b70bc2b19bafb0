/*
 * Overlaps children at positions given when they are added. When children are repositioned, the
 * layout grows each axis not fixed at construction to the farthest child right or bottom edge,
 * then notifies the listener. The alignment helpers move every child relative to the layout's
 * current size.
 */
package com.linecorp.abc.z

open class ZCompLayoutStack(
        host: ZHost,
        width: Float = 0f,
        height: Float = 0f,
        private val sizeChangedListener: ((ZCompLayoutStack) -> Unit)? = null
) : ZCompLayout(host) {
    /**
     * An axis is fixed only when its given size is positive; 0 lets it follow the children.
     */
    private val fixHeight: Boolean = height > 0f
    private val fixWidth: Boolean = width > 0f

    init {
        makeSetter(SingleValuePropertyType.Height).set(height)
        makeSetter(SingleValuePropertyType.Width).set(width)
    }

    override fun childRePositioned() {
        var maxHeight = 0f
        var maxWidth = 0f
        (0 until childrenCount).forEach { i ->
            val child = getChild(i)
            // Extents are measured from the layout's origin and start at 0: a single child at x 10
            // with width 30 makes the width 40, and no negative edge can shrink the size below 0.
            val right = child.right()
            val bottom = child.bottom()
            if (bottom > maxHeight) {
                maxHeight = bottom
            }

            if (right > maxWidth) {
                maxWidth = right
            }
        }

        if (!fixHeight) {
            makeSetter(SingleValuePropertyType.Height).set(maxHeight)
        }
        if (!fixWidth) {
            makeSetter(SingleValuePropertyType.Width).set(maxWidth)
        }

        sizeChangedListener?.invoke(this@ZCompLayoutStack)
    }


    fun addChildAnd(comp: ZComponent, atX: Float = 0f, atY: Float = 0f): ZCompLayoutStack {
        comp.makeSetter(SingleValuePropertyType.X).set(atX)
        comp.makeSetter(SingleValuePropertyType.Y).set(atY)
        addChild(comp)
        return this
    }

    fun verticalAlignCenter() {
        (0 until childrenCount).forEach { i ->
            val child = getChild(i)
            child.makeSetter(SingleValuePropertyType.Y).set((this@ZCompLayoutStack.height() - child.height()) / 2f)
        }
    }
    fun horizontalAlignCenter() {
        (0 until childrenCount).forEach { i ->
            val child = getChild(i)
            // Layout width 100 and child width 30 give X 35.
            child.makeSetter(SingleValuePropertyType.X).set((this@ZCompLayoutStack.width() - child.width()) / 2f)
        }
    }
    fun horizontalAlignRight() {
        (0 until childrenCount).forEach { i ->
            val child = getChild(i)
            // Layout width 100 and child width 30 give X 70, so every child's right edge meets the
            // layout's right edge.
            child.makeSetter(SingleValuePropertyType.X).set((this@ZCompLayoutStack.width() - child.width()))
        }
    }
}

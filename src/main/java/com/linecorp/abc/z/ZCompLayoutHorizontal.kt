/*
 * Lays children out left to right: when children are repositioned, each child's X becomes the sum
 * of the widths before it, the layout takes the total as its width and, unless a positive height
 * was given, the lowest child bottom as its height, and then the listener is notified.
 */
package com.linecorp.abc.z

open class ZCompLayoutHorizontal(host: ZHost, height: Float = 0f, private val sizeChangedListener: ((ZCompLayoutHorizontal) -> Unit)? = null) : ZCompLayout(host) {
    /**
     * Only a positive height is fixed; the default 0 lets the height follow the children.
     */
    private val fixHeight: Boolean = height > 0f

    init {
        makeSetter(SingleValuePropertyType.Height).set(height)
    }


    fun addChildAnd(comp: ZComponent): ZCompLayoutHorizontal {
        addChild(comp)
        return this
    }

    fun addSpace(width: Float) {
        addChild(ZCompSpace(host, width, height()))
    }

    /**
     * The argument is passed on as the width of the space.
     */
    fun addSpaceAnd(height: Float): ZCompLayoutHorizontal {
        addSpace(height)
        return this
    }

    override fun childRePositioned() {
        var maxHeight = 0f
        var totalWidth = 0f
        (0 until childrenCount).forEach { i ->
            val child = getChild(i)
            // Widths 40, 20 and 30 give X 0, 40 and 60 and a layout width of 90.
            child.makeSetter(SingleValuePropertyType.X).set(totalWidth)
            totalWidth += child.width()

            // Each child's own Y is kept, so a child at y 5 with height 20 needs a layout height
            // of 25.
            val h = child.y() + child.height()
            if (h > maxHeight) {
                maxHeight = h
            }
        }
        makeSetter(SingleValuePropertyType.Width).set(totalWidth)
        if (!fixHeight) {
            makeSetter(SingleValuePropertyType.Height).set(maxHeight)
        }

        sizeChangedListener?.invoke(this@ZCompLayoutHorizontal)
    }


    /**
     * Uses the current height, so it belongs after sizes settle; a child taller than the layout
     * gets a negative Y.
     */
    fun verticalAlignCenter() {
        (0 until childrenCount).forEach { i ->
            val child = getChild(i)
            child.makeSetter(SingleValuePropertyType.Y).set((this@ZCompLayoutHorizontal.height() - child.height()) / 2f)
        }
    }
}

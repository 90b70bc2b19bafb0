/*
 * Stacks children top to bottom and sizes itself to fit them. On each child reposition it sets
 * every child's Y to the total height of the children before it and sets its own height to the
 * sum. It also tracks the furthest child right edge, and adopts that as its width unless a
 * positive width was given. The alignment methods then move children's X against the current
 * width, and the `...And` variants return this so calls can be chained.
 */
package com.linecorp.abc.z

open class ZCompLayoutVertical : ZCompLayout {

    private val sizeChangedListener: ((ZCompLayoutVertical) -> Unit)?

    constructor(host: ZHost, width: Float = 0f, sizeChangedListener: ((ZCompLayoutVertical) -> Unit)? = null) : super(host) {
        // A width of zero or less leaves the width free, so each reposition resizes the layout to
        // its content.
        this.fixWidth = width > 0
        this.sizeChangedListener = sizeChangedListener
        this.makeSetter(SingleValuePropertyType.Width).set(width)
    }

    fun addChildAnd(comp: ZComponent): ZCompLayoutVertical {
        addChild(comp)
        return this
    }

    fun addSpace(height: Float) {
        // The spacer takes this layout's width at the time of the call.
        addChild(ZCompSpace(host, width(), height))
    }

    fun addSpaceAnd(height: Float): ZCompLayoutVertical {
        addSpace(height)
        return this
    }

    private val fixWidth: Boolean

    override fun childRePositioned() {
        childRePositionedCore()
    }

    /**
     * Example with child heights 10 and 20: the children get Y 0 and 10, and the layout height
     * becomes 30; X positions are read but not changed.
     */
    protected fun childRePositionedCore() {
        val childCount = childrenCount;
        var finalOffsetY = 0f
        var realInnerWidth = 0f
        for (i in 0 until childCount) {
            val comp = getChild(i)
            comp.makeSetter(SingleValuePropertyType.Y).set(finalOffsetY)
            finalOffsetY += comp.height()
            val compRight = comp.x() + comp.width()
            if (compRight > realInnerWidth) {
                realInnerWidth = compRight
            }
        }
        makeSetter(SingleValuePropertyType.Height).set(finalOffsetY)
        this.realInnerWidth = realInnerWidth
        if (!fixWidth) {
            makeSetter(SingleValuePropertyType.Width).set(realInnerWidth)
        }
        // Fires on every reposition after height and width are set, even when the size did not
        // change.
        sizeChangedListener?.invoke(this)
    }

    var realInnerWidth: Float = 0f
        private set

    fun horizontalAlignCenter() {
        val childCount = childrenCount;
        for (i in 0 until childCount) {
            val comp = getChild(i)
            // Example: width 100 and a child 40 wide give X 30; if the width follows content, the
            // widest child stays at the edge and only narrower ones move.
            val leftX = (width() - comp.width()) / 2f;
            comp.makeSetter(SingleValuePropertyType.X).set(leftX)
        }
    }

    fun horizontalAlignRight() {
        val childCount = childrenCount;
        for (i in 0 until childCount) {
            val comp = getChild(i)
            val leftX = width() - comp.width();
            comp.makeSetter(SingleValuePropertyType.X).set(leftX)
        }
    }

}

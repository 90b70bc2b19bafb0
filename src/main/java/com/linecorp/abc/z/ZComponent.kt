/*
 * Base node of a tree of drawable, animatable and touchable elements that belong to a ZHost.
 * Position, size and alpha live in ZUnit values, and changes to x, y, width or height call the
 * parent's childRePositioned. rendering walks the tree depth-first: it translates the canvas by
 * each node's x and y, multiplies alpha down the tree, and draws under, core (children) and over
 * in that order. find hit-tests children from last to first, and onTouchEvent passes the point to
 * listeners in local coordinates. The make* animation methods only build ZMotion objects, while
 * the animate* methods also give them to host.addMotion.
 */
package com.linecorp.abc.z

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionGroup
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.spec.ZUnit
import com.linecorp.abc.z.spec.ZUnitChangedListener
import java.util.Hashtable
import kotlin.math.ceil

/**
 * The primary constructor is private, so every instance starts through a secondary constructor
 * with x and y at 0 and alpha at 1.
 */
abstract class ZComponent private constructor(
    host: ZHost,
    val id: Long,
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    alpha: Float
) : ZComponentDestroyable(host),
    ZComponentParent {

    constructor(host: ZHost, id: Long, width: Float, height: Float) : this(host, id, 0f, 0f, width, height, 1f)
    constructor(host: ZHost, width: Float, height: Float) : this(host, host.makeId(), width, height)
    /**
     * Index 0 is taken as width and index 1 as height, so an array with fewer than two elements
     * throws.
     */
    constructor(host: ZHost, size: FloatArray) : this(host, host.makeId(), size.get(0), size.get(1))
    constructor(host: ZHost, id: Long) : this(host, id, 0f, 0f, 0f, 0f, 1f)
    constructor(host: ZHost) : this(host, host.makeId())
    /**
     * The body runs after all property initializers, so parent first holds the host and is then
     * replaced by parentComp. The child is not added to parentComp's children list here; the
     * caller must still call addChild.
     */
    constructor(parentComp: ZComponent, id: Long, width: Float, height: Float)
        : this(parentComp.host, id, width, height) {
        parent = parentComp
    }

    enum class SingleValuePropertyType { Width, Height, X, Y, Alpha }

    fun size(size: Float) = host.computeSizeByDesign(size)
    fun str(resId: Int) = host.getResouceString(resId)
    fun str(resId: Int, vararg formatArgs: Any) = host.getResouceString(resId, *formatArgs)
    /**
     * A count of 1 or less selects the single resource, so 1 gives single and 2 gives plural. Both
     * resources get intArgument as their format argument.
     */
    fun strPlural(resIdSingle: Int, resIdPlural: Int, intArgument: Int)
            = if (intArgument <= 1) host.getResouceString(resIdSingle, intArgument)
    else host.getResouceString(resIdPlural, intArgument)
    fun color(resId: Int) = host.getResourceColor(resId)

    // callback on layer, call after added layer
    open fun layerHeightChangedMe() {}
    open fun renderingOver(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {}

    open fun renderingUnder(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {}

    open fun recycleMe() {}

    /**
     * This is true only when every descendant is ready, and it stops at the first child that is
     * not. A node with no children gives true unless a subclass overrides it.
     */
    open fun readyToDraw(): Boolean {
        for (comp in children) {
            if (!comp.readyToDraw()) return false
        }
        return true
    }

    /**
     * Destroyed and recycled mean the same here, so ZComponentDestroyable checks see a recycled
     * node as destroyed.
     */
    override fun isDestroyed() = isRecycled()

    open fun sizeComputed(): Boolean {
        for (comp in children) {
            if (!comp.sizeComputed()) return false
        }
        return true
    }

    private val children = ArrayList<ZComponent>()
    val childrenCount get() = children.size
    fun getChild(index: Int) = children[index]
    open fun addChild(child: ZComponent) {
        addChildAt(child, -1)
    }

    /**
     * The child is first removed from its previous ZComponent parent. If the child is re-added to
     * the same parent, idx refers to the list after that removal. A negative idx appends, and an
     * idx past the end throws from ArrayList. This node's childRePositioned is then called so
     * subclasses can lay out again.
     */
    open fun addChildAt(child: ZComponent, idx: Int) {
        val childParent = child.parent
        if (childParent is ZComponent) {
            childParent.children.remove(child)
        }

        if (idx < 0) children.add(child)
        else children.add(idx, child)

        child.parent = this
        childRePositioned()
    }

    // for alone position on parent
    override fun childPositionTranslateX() = 0f
    override fun childPositionTranslateY() = 0f
    /**
     * This recurses up to the host. Example: parent absolute x 10, parent child translate 5, own x
     * 3 gives 18.
     */
    override fun computeAbsX() = x() + parent.computeAbsX() + parent.childPositionTranslateX()
    override fun computeAbsY() = y() + parent.computeAbsY() + parent.childPositionTranslateY()

    /**
     * The maximum starts at 0, so an empty list or children entirely above the origin give 0,
     * never a negative value.
     */
    fun computeMaxChildBottom(): Float {
        var max = 0f
        for (comp in children) {
            val compBottom = comp.y() + comp.height()
            if (max < compBottom) max = compBottom
        }
        return max
    }

    fun computeMaxChildRight(): Float {
        var max = 0f
        for (comp in children) {
            val compRight = comp.x() + comp.width()
            if (max < compRight) max = compRight
        }
        return max
    }

    fun x() = mmX.value()
    fun y() = mmY.value()
    fun right() = mmX.value() + mmWidth.value()
    fun bottom() = mmY.value() + mmHeight.value()
    fun centerX() = mmX.value() + mmWidth.value() / 2f
    fun centerY() = mmY.value() + mmHeight.value() / 2f
    override fun alphaRate() = mmAlpha.value()
    fun width() = mmWidth.value()
    fun height() = mmHeight.value()

    /**
     * The initializer requires the host to implement ZComponentParent, otherwise the cast throws.
     * It must stay declared before the ZUnit fields, whose callbacks use parent.
     */
    private var parent: ZComponentParent = host as ZComponentParent

    /**
     * Only the parent's list is changed; the parent reference stays. computeAbsX, findScene and
     * the ZUnit callbacks still reach the old parent.
     */
    fun __removeAtParent() {
        val parent = this.parent
        if (parent is ZComponent) {
            parent.children.remove(this)
        }
    }

    /**
     * Recycling runs depth-first, so children are recycled before this node's recycleMe runs, and
     * the flag is set last. Children stay in the list afterwards.
     */
    fun recycle() {
        children.forEach { it.recycle() }

        recycleMe()

        isRecycled = true
    }

    override fun isAlive() = !isRecycled

    /**
     * JvmName gives the generated getter a different JVM name so it does not clash with the
     * isRecycled() function below.
     */
    @get:JvmName("isRecycledFlag") var isRecycled: Boolean = false
        private set
    fun isRecycled() = isRecycled

    private var mIsVisible: Boolean = true

    fun setVisible(bool: Boolean) {
        mIsVisible = bool
    }

    fun isVisible() = mIsVisible

    /**
     * Each change to x, y, width or height notifies the current parent so it can re-layout. Alpha
     * has no callback and is bounded to the range 0 to 1.
     */
    private val mmX: ZUnit = ZUnit(x) {
        parent.childRePositioned()
    }
    private val mmY: ZUnit = ZUnit(y) {
        parent.childRePositioned()
    }
    private val mmWidth: ZUnit = ZUnit(width) {
        parent.childRePositioned()
    }

    /**
     * Does nothing here; container subclasses can override it to react when a child moves, resizes
     * or is added.
     */
    override fun childRePositioned() {}
    private val mmHeight: ZUnit = ZUnit(height) {
        parent.childRePositioned()
    }
    private val mmAlpha = ZUnit(alpha, 0f, 1f)

    // register this component with its host
    init {
        // This runs during construction, after the ZUnit fields exist but before valueHash,
        // changedEvent and any subclass fields are set. The host therefore receives a partly built
        // object.
        host.checkIn(this)
    }

    /**
     * Each of the five enum values is put in below, so getGetter and makeSetter can find a unit
     * for any property type.
     */
    val valueHash = Hashtable<SingleValuePropertyType, ZUnit>()

    init {
        valueHash[SingleValuePropertyType.X] = mmX
        valueHash[SingleValuePropertyType.Y] = mmY
        valueHash[SingleValuePropertyType.Width] = mmWidth
        valueHash[SingleValuePropertyType.Height] = mmHeight
        valueHash[SingleValuePropertyType.Alpha] = mmAlpha
    }

    /**
     * Reports itself as always alive, so it stays attached to every setter made by makeSetter and
     * tells the host to apply UI changes on each write.
     */
    val changedEvent = object : ZUnitChangedListener() {
        override fun isAlive() = true
        override fun changed(beforeValue: Float, newValue: Float) {
            host.applyUIChanged("VComponent_property_changed")
        }
    }

    /**
     * The bitmap size is rounded up: width 100.4 at scale 2 gives 201 pixels. The translate by -x
     * and -y cancels the translate(x, y) inside rendering, so the component draws at the bitmap
     * origin with full alpha. A zero size makes Bitmap.createBitmap throw, and an invisible
     * component gives an empty bitmap.
     */
    fun capture(scale: Float = 1f): Bitmap {
        val tW = ceil(width() * scale).toInt()
        val tH = ceil(height() * scale).toInt()

        val bitmap = Bitmap.createBitmap(tW, tH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.save()
        canvas.scale(scale, scale, 0f, 0f)
        canvas.translate(-x(), -y())

        rendering(canvas, ZSyncTime.currentTimeMillis(), host.renderCount, 1f, 0f, 0f)

        canvas.restore()

        return bitmap!!
    }

    /**
     * An invisible node returns at once, so its whole subtree is skipped. Alpha is multiplied down
     * the tree: parent 0.5 times own 0.4 passes 0.2 to children. The save/restore pair keeps this
     * node's translate from affecting its siblings.
     */
    fun rendering(
        canvas: Canvas,
        now: Long,
        renderingCount: Long,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        if (!mIsVisible) {
            return
        }

        _myAbsX = myAbsX + x()
        _myAbsY = myAbsY + y()

        canvas.save()

        canvas.translate(x(), y())
        computedAlphaRate = alphaRate * this.alphaRate()
        renderingPure(canvas, now, renderingCount, computedAlphaRate, _myAbsX, _myAbsY)

        // The outline is drawn in local coordinates after the content, so it covers exactly this
        // node's bounds.
        if(host.isDebugGridPrintAll || isDebugGridPrint){
            canvas.drawRect(0f,0f,width(),height(), pTest)
        }

        canvas.restore()
    }

    /**
     * These hold values from the most recent rendering call and are only updated while the node is
     * visible.
     */
    private var computedAlphaRate = 1f
    private var _myAbsX = 0f

    private var _myAbsY = 0f

    fun getGetter(type: SingleValuePropertyType) = valueHash[type]!!.getGetter()

    /**
     * The setter gets changedEvent, so each write through it asks the host to apply UI changes, in
     * addition to the unit's own parent callback.
     */
    fun makeSetter(type: SingleValuePropertyType) = valueHash[type]!!.makeSetter()
        .addChangeListener(changedEvent)

    // Animation Section
    fun makeAlphaRateToAnimation(
        toAlphaRate: Float,
        duration: Long,
        easing: VEasing,
        after: ZMotion? = null
    ) = ZMotionComp.MoveAlphaRateTo(host, duration, easing, this, toAlphaRate, after)

    /**
     * Builds the motion without starting it; pass it to host.addMotion or chain it through another
     * motion's after.
     */
    fun makeAlphaRateToAnimation(
        toAlphaRate: Float,
        duration: Long,
        easingComputer: ZEasingComputer,
        after: ZMotion? = null
    ) = ZMotionComp.MoveAlphaRateTo(host, duration, easingComputer, this, toAlphaRate, after)

    fun makeMoveXAnimation(
        toX: Float,
        duration: Long,
        easing: VEasing,
        after: ZMotion? = null
    ) = ZMotionComp.MoveXTo(host, duration, easing, this, toX, after)

    fun makeMoveXAnimation(
        toX: Float,
        duration: Long,
        easingComputer: ZEasingComputer,
        after: ZMotion? = null
    ) = ZMotionComp.MoveXTo(host, duration, easingComputer, this, toX, after)

    fun makeMoveYAnimation(
        toY: Float,
        duration: Long,
        easing: VEasing,
        after: ZMotion? = null
    ) = ZMotionComp.MoveYTo(host, duration, easing, this, toY, after)

    fun makeMoveYAnimation(
        toY: Float,
        duration: Long,
        easingComputer: ZEasingComputer,
        after: ZMotion? = null
    ) = ZMotionComp.MoveYTo(host, duration, easingComputer, this, toY, after)

    /**
     * The X and Y motions share duration and easing. after is given to the group, not to the
     * parts, so a chained motion follows the whole group.
     */
    fun makeMoveAnimation(
        toX: Float,
        toY: Float,
        duration: Long,
        easing: VEasing,
        after: ZMotion? = null
    ) = ZMotionGroup.VMotionGroupBuilder()
        .add(makeMoveXAnimation(toX, duration, easing))
        .add(makeMoveYAnimation(toY, duration, easing))
        .build(host, after)

    fun makeOffsetDXAnimation(
        dx: Float,
        duration: Long,
        easing: VEasing,
        after: ZMotion? = null
    ) = ZMotionComp.OffsetDX(host, duration, easing, this, dx, after)

    fun makeOffsetDYAnimation(
        dy: Float,
        duration: Long,
        easing: VEasing,
        after: ZMotion? = null
    ) = ZMotionComp.OffsetDY(host, duration, easing, this, dy, after)

    /**
     * Same grouping as makeMoveAnimation but with the OffsetDX and OffsetDY motions; after is
     * again attached to the group.
     */
    fun makeOffsetAnimation(
        dx: Float,
        dy: Float,
        duration: Long,
        easing: VEasing,
        after: ZMotion? = null
    ) = ZMotionGroup.VMotionGroupBuilder()
        .add(makeOffsetDXAnimation(dx, duration, easing))
        .add(makeOffsetDYAnimation(dy, duration, easing))
        .build(host, after)

    /**
     * Each animate* method builds the matching motion and registers it with the host right away.
     */
    fun animateAlphaRate(toAlphaRate: Float, duration: Long, easing: VEasing, after: ZMotion? = null) {
        host.addMotion(makeAlphaRateToAnimation(toAlphaRate, duration, easing, after))
    }

    fun animateAlphaRate(toAlphaRate: Float, duration: Long, easingComputer: ZEasingComputer, after: ZMotion? = null) {
        host.addMotion(makeAlphaRateToAnimation(toAlphaRate, duration, easingComputer, after))
    }

    fun animateMoveX(toX: Float, duration: Long, easing: VEasing, after: ZMotion? = null) {
        host.addMotion(makeMoveXAnimation(toX, duration, easing, after))
    }

    fun animateMoveX(toX: Float, duration: Long, easingComputer: ZEasingComputer, after: ZMotion? = null) {
        host.addMotion(makeMoveXAnimation(toX, duration, easingComputer, after))
    }

    fun animateMoveY(toY: Float, duration: Long, easing: VEasing, after: ZMotion? = null) {
        host.addMotion(makeMoveYAnimation(toY, duration, easing, after))
    }

    fun animateMoveY(toY: Float, duration: Long, easingComputer: ZEasingComputer, after: ZMotion? = null) {
        host.addMotion(makeMoveYAnimation(toY, duration, easingComputer, after))
    }

    fun animateMove(toX: Float, toY: Float, duration: Long, easing: VEasing, after: ZMotion? = null) {
        host.addMotion(makeMoveAnimation(toX, toY, duration, easing, after))
    }

    fun animateOffsetDX(dx: Float, duration: Long, easing: VEasing, after: ZMotion? = null) {
        host.addMotion(makeOffsetDXAnimation(dx, duration, easing, after))
    }

    fun animateOffsetDY(dy: Float, duration: Long, easing: VEasing, after: ZMotion? = null) {
        host.addMotion(makeOffsetDYAnimation(dy, duration, easing, after))
    }

    // event bubbling
    private val touchListeners = ArrayList<ZComponentTouchListener>()

    /**
     * The edges count as inside: with width 100, a relative x of 100 hits and 100.1 does not.
     */
    private fun isIn(relativeX: Float, relativeY: Float) =
        (relativeX >= 0f && relativeY >= 0f && relativeX <= width() && relativeY <= height())

    private var mIsTouchable = true
    fun setTouchable(bool: Boolean) {
        mIsTouchable = bool
    }

    /**
     * The coordinates are in the parent's child space. Non-touchable or invisible nodes prune
     * their whole subtree. Children are searched from last to first, so the last added, which is
     * drawn on top, wins. A node without listeners returns null even when hit, so the caller goes
     * on to lower siblings.
     */
    fun find(relativeX: Float, relativeY: Float): ZComponent? {
        if (!mIsTouchable) return null
        if (!mIsVisible) return null

        val rx = relativeX - x()
        val ry = relativeY - y()
        if (isIn(rx, ry)) {
            val rxC = rx - childPositionTranslateX()
            val ryC = ry - childPositionTranslateY()

            for (idx in children.size - 1 downTo 0) {
                val mayFind = children[idx].find(rxC, ryC)
                if (mayFind != null) {
                    return mayFind
                }
            }

            if (touchListeners.size > 0) {
                return this
            }
        }
        return null
    }

    /**
     * Walks up through ZComponent parents until it reaches a ZCompScene and returns that scene's
     * layer. It returns null when the chain reaches a parent that is not a ZComponent first.
     */
    fun findAttachedLayer(): ZCompLayer? {
        var target: ZComponentParent?

        target = parent
        while (target != null) {
            if (target is ZCompScene) {
                return target.parentLayer
            }

            if(target is ZComponent ){
                target = target.parent
            } else{
                break
            }
        }
        return null
    }

    /**
     * Returns the nearest ancestor that has at least one touch listener, or null at the top of the
     * ZComponent chain.
     */
    fun findTouchableParent(): ZComponent? {
        val parent = this.parent
        if (parent is ZComponent) {
            return if (parent.touchListeners.size > 0) {
                parent
            } else parent.findTouchableParent()
        } else {
            return null
        }
    }

    /**
     * Returns the nearest ZCompScene ancestor; this node itself is never returned.
     */
    fun findScene(): ZCompScene? {
        val parent = this.parent
        if (parent is ZComponent) {
            return if (parent is ZCompScene) {
                parent
            } else parent.findScene()
        } else {
            return null
        }
    }

    private var relativeEvx = 0f
    private var relativeEvy = 0f

    /**
     * Screen coordinates become local ones by subtracting the absolute position. Every listener is
     * called even after one returns true, and the result is true if any listener returned true.
     */
    fun onTouchEvent(event: MotionEvent, action: Int, evx: Float, evy: Float): Boolean {
        var response = false

        relativeEvx = evx - computeAbsX()
        relativeEvy = evy - computeAbsY()

        if (touchListeners.size > 0) {
            for (listener in touchListeners) {
                val rst = listener.onTouch(event, action, relativeEvx, relativeEvy)
                if (rst) {
                    response = true
                }
            }
        }

        return response
    }

    fun onTouchCancel(){
        for (listener in touchListeners) {
            listener.onTouchCanceled()
        }
    }

    fun addTouchListener(listener: ZComponentTouchListener) {
        touchListeners.add(listener)
    }

    // 이쪽 터치가 그냥 터치 소모 안할꺼면 이거 쓰세요.
    fun addNullTouchListener() {
        // A listener here makes find treat this node as a hit target, but it always returns false,
        // so onTouchEvent reports the touch as not consumed.
        touchListeners.add(object : ZComponentTouchListener {
            override fun onTouchCanceled() {

            }

            override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean {
                return false
            }
        })
    }

    /**
     * This node's hook runs before the hooks of its descendants, in depth-first order.
     */
    fun layerHeightChanged() {
        layerHeightChangedMe()
        for (comp in children) {
            comp.layerHeightChanged()
        }
    }

    /**
     * One paint is shared by all instances for the debug outline: a 2 px stroke.
     */
    companion object{
        val pTest = Paint()
        init{
            pTest.style = Paint.Style.STROKE
            pTest.color = 0xffff0000.toInt()
            pTest.strokeWidth = 2f
        }
    }

    private var isDebugGridPrint = false
    /**
     * Returns this so it can be chained while building a component.
     */
    fun setDebugGridPring(bool: Boolean) : ZComponent {
        isDebugGridPrint = bool
        return this
    }

    /**
     * renderingUnder draws behind the children, renderingCore draws the children, and
     * renderingOver draws on top of them.
     */
    fun renderingPure(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        alphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        renderingUnder(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
        renderingCore(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
        renderingOver(canvas, now, renderCount, alphaRate, myAbsX, myAbsY)
    }

    /**
     * Children get this node's combined alpha and absolute position, and each child adds its own x
     * and y in rendering.
     */
    open fun renderingCore(
        canvas: Canvas,
        now: Long,
        renderCount: Long,
        computedAlphaRate: Float,
        myAbsX: Float,
        myAbsY: Float
    ) {
        children.forEach { comp -> comp.rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY) }
    }
}

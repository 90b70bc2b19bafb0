/*
 * Provides a vertical scrolling list that fills itself lazily from a queue of VListItemMaker
 * objects and adds pull-to-refresh and a bottom loading spinner. Each renderingCore call pulls
 * items from the current maker until the content reaches twice the visible height or nothing is
 * ready. It moves to the next maker once the current one can no longer make items or a last view.
 * A refresh can be requested by refreshMe, by releasing a full pull, or by a VMonitor change seen
 * in renderingOver. That request only sets a flag, which the next renderingCore call handles
 * through refreshAction. renderingOver draws the pull sign and the data-loading spinner above the
 * children.
 */
package com.linecorp.abc.vvid_view.ui

import android.graphics.Canvas
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.model.VMonitor
import com.linecorp.abc.vvid_view.ui.util.VLoadingRenderer
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZCompScrollPaneVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZSyncTime
import com.linecorp.abc.z.looper.ZMotionComp
import com.linecorp.abc.z.looper.ZMotionCompRecycle
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.spec.GoValue

abstract class VVBaseList(val viewHost: ViewHost,
                          width: Float,
                          height: Float)
    : ZCompScrollPaneVertical(viewHost,
        width,
        height,
        viewHost.computeSizeByDesign(30f)) {

    /**
     * The default refreshAction replaces this layout, so listHeight and findAtY always read the
     * current one.
     */
    private var vertical: ZCompLayoutVertical = ZCompLayoutVertical(host, width)

    val listHeight: Float get() = vertical.height()

    init {
        setClipping(true)
        addChild(vertical)


    }

    private var makers: ArrayList<VListItemMaker> = ArrayList()

    inner class AddSpec(val comp: ZComponent, val slideDyUnit: Float)

    /**
     * Deferred so that subclass properties are initialized before the abstract initItemMakers
     * runs. removeAt(0) throws if that list is empty, so at least one maker is required.
     */
    init {
        host.waitAndRun {
            makers.addAll(initItemMakers())
            mCurrentMaker = makers.removeAt(0)
        }
    }

    /**
     * Placeholder used only until the deferred init swaps in the first real maker.
     */
    private var mCurrentMaker: VListItemMaker = object : VListItemMaker() {
        override fun canMake(): Boolean {
            return true
        }

        override fun makeIt(index: Int): ZComponent? {
            return null
        }
    }

    abstract fun initItemMakers(): ArrayList<VListItemMaker>

    /**
     * Suppose the current maker cannot make items. It may then return its last view, or null if
     * that view is null. Otherwise the list advances to the next maker and retries recursively;
     * when no makers are left, it hides the spinner and returns null. Suppose instead the maker
     * can make items but make() returns null. That counts as data still pending, so the spinner is
     * shown and nothing is added this frame.
     */
    private fun makeNextItem(): AddSpec? {

        if (mCurrentMaker.canMake().not()) {
            if (mCurrentMaker.canMakeLastView()) {
                val lastView = mCurrentMaker._makeLastView()
                return if (lastView != null) {
                    AddSpec(lastView, mCurrentMaker.slideDyUnit)
                } else null
            } else {
                if (makers.size > 0) {
                    mCurrentMaker = makers.removeAt(0)
                    return makeNextItem()
                } else {
                    showDataLoading(false)
                    return null
                }
            }
        } else {
            val comp = mCurrentMaker.make()
            if (comp != null) {
                showDataLoading(false)
                return AddSpec(comp, mCurrentMaker.slideDyUnit)
            } else {
                showDataLoading(true)
                return null
            }
        }
    }

    /**
     * Converts a screen y to a content y by subtracting the scroll offset. For example, atY 500
     * with a scroll of -200 gives 700. It returns the first child that strictly contains that y,
     * so a y exactly on a child's edge matches nothing.
     */
    fun findAtY(atY: Float): ZComponent? {
        val fixAtY = atY - getScrollTY()
        (0 until vertical.childrenCount)
                .map { vertical.getChild(it) }
                .filter { fixAtY > it.y() && fixAtY < it.bottom() }
                .forEach { return it }
        return null
    }

    /*
    Refresh Event ----------------------------------------------------------------------------------
     */

    //Static Sign element
    private var _isRefreshable = false

    private var _refreshSignTop = 0f
    private var _refreshSignBottom = 0f

    /**
     * pullSize is the distance the sign travels between topDy and bottomDy. With the defaults,
     * that distance is half the sub-header height. Both the pull sign and the data spinner take
     * the given color.
     */
    fun setRefreshable(bool: Boolean,
                       color: Int = VLoadingRenderer.defaultRefreshSignColor,
                       topDy: Float = viewHost.SIZE_STATUS_HEIGHT + viewHost.SIZE_HEADER_HEIGHT,
                       bottomDy: Float = viewHost.SIZE_STATUS_HEIGHT + viewHost.SIZE_HEADER_HEIGHT + viewHost.SIZE_SUB_HEADER / 2f
    ) {
        _isRefreshable = bool
        _refreshSignTop = topDy
        _refreshSignBottom = bottomDy
        pullSize = _refreshSignBottom - _refreshSignTop
        loadingRenderer.setColor(color)
        dataLoadingRenderer.setColor(color)
    }

    private val isRefreshable: Boolean get() = _isRefreshable

    private var refreshMonitor = null as VMonitor?

    fun refreshMe() {
        isWaitRefresh = true
        refreshTime = ZSyncTime.currentTimeMillis()
    }

    private fun refresh() {
        refreshMe()
    }

    /**
     * By default, fades the old layout to alpha 0 over 300 ms and recycles it. It then adds a
     * fresh layout at alpha 0 that fades in, and reloads the makers from initItemMakers.
     * setRefreshAction replaces all of this.
     */
    private var refreshAction: () -> Unit = {
        host.addMotion(ZMotionComp.MoveAlphaRateTo(host, 300, VEasing.EaseLinear, vertical, 0f,
                ZMotionCompRecycle(host, vertical)))

        vertical = ZCompLayoutVertical(host, width())
        addChild(vertical)

        vertical.makeSetter(ZComponent.SingleValuePropertyType.Alpha).set(0f)

        host.addMotion(ZMotionComp.MoveAlphaRateTo(host, 300, VEasing.EaseLinear, vertical, 1f))

        makers.clear()
        makers.addAll(initItemMakers())
        mCurrentMaker = makers.removeAt(0)
    }

    fun setRefreshAction(action: () -> Unit) {
        refreshAction = action
    }

    private fun procRefresh() {
        refreshAction()
    }

    private var isWaitRefresh = false

    /**
     * Baseline passed to refreshMonitor.isChanged; refreshMe and each detected monitor change move
     * it forward.
     */
    private var refreshTime = ZSyncTime.currentTimeMillis()

    fun setRefreshMonitor(monitor: VMonitor) {
        this.refreshMonitor = monitor
    }

    /**
     * Clamps tryRate to the range 0..1 and moves the sign from _refreshSignTop toward the bottom.
     * For example, with top 100, pullSize 40 and rate 0.5, opY is 120. While tryRate is positive,
     * it draws and requests another redraw.
     */
    private fun refreshSignRendering(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, tryRate: Float) {
        pullRate = if (tryRate < 0f) 0f
        else if (tryRate > 1f) {
            1f
        } else tryRate

        val opX = width() / 2f
        val opY = _refreshSignTop + pullSize * pullRate

        if (tryRate > 0) {
            drawRefreshSign(canvas, now, renderCount, alphaRate * pullRate, opX, opY)
            host.applyUIChanged("dsakfjalskjdflaskj")
        }
    }

    private var pullSize = 0f
    private var pullRate = 0f

    override fun touchEnd() {
        super.touchEnd()
        // A refresh starts only when the touch ends with the pull fully clamped to 1.
        if (pullRate == 1f) {
            refresh()
        }
    }

    open fun drawRefreshSign(canvas: Canvas, now: Long, renderCount: Long, alphaRate: Float, opX: Float, opY: Float) {
        loadingRenderer.drawCenterAt(canvas, now, renderCount, alphaRate, opX, opY)
    }

    //Dynamic an ztElement for loading
    private val loadingRenderer = VLoadingRenderer(viewHost)
    private val dataLoadingRenderer = VLoadingRenderer(viewHost)

    /**
     * showDataLoading sets the target to 1 or -10, and the spinner is drawn only while the value
     * is above 0.
     */
    private val dataLoadingGoValue = GoValue(-10f, 1f * 10)
    private val dataLoadingDY = size(50f)

    private fun showDataLoading(bool: Boolean) {
        dataLoadingGoValue.go(if (bool) 1f else -10f)
    }

    /**
     * Extra pull, 10% of the host width, needed before the sign appears. For example, with width
     * 1000, pullSize 60 and mTY 130, tryRate is (130-100)/60 = 0.5.
     */
    private val refreshPullMore = viewHost.width() * 0.1f

    override fun renderingOver(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        // A monitor change only flags a refresh here; the rebuild itself happens in the next
        // renderingCore call.
        val refreshMonitor = refreshMonitor
        if (refreshMonitor != null) {
            if (refreshMonitor.isChanged(refreshTime)) {
                refreshTime = refreshMonitor.getLastChangedTime()
                refresh()
            }
        }

        super.renderingOver(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

        renderingOverRefreshSign(canvas, now, renderCount, computedAlphaRate)

        dataLoadingGoValue.touch()
        if (dataLoadingGoValue.value() > 0) {
            // Placed dataLoadingDY below the list's bottom, shifted by the current scroll, with
            // alpha scaled by the fading value.
            dataLoadingRenderer.drawCenterAt(canvas, now, renderCount,
                    computedAlphaRate * dataLoadingGoValue.value(),
                    width() / 2f, vertical.bottom() + mTY.value() + dataLoadingDY)

            host.applyUIChanged("doikdsajflkas")
        }
    }

    fun renderingOverRefreshSign(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float) {
        if (isRefreshable) {
            refreshSignRendering(canvas, now, renderCount,
                    computedAlphaRate, (mTY.value() - refreshPullMore) / pullSize)
        }
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {

        // A pending refresh is handled before filling, so the loop below already uses the new
        // layout and makers.
        if (isWaitRefresh) {
            isWaitRefresh = false
            procRefresh()
        }

        // Keeps adding items while the content height plus getGoTY is less than twice the pane
        // height. The loop stops when makeNextItem has nothing to give.
        while (vertical.height() + this.getGoTY() < height() * 2) {
            val spec = makeNextItem()
            if(spec == null) {
                break
            } else {
                // A nonzero slideDyUnit adds the item with a slide-up animation over
                // size(slideDyUnit).
                if(spec.slideDyUnit != 0f) {
                    vertical.addSlideUp(spec.comp, size(spec.slideDyUnit))
                } else {
                    vertical.addChild(spec.comp)
                }

                // An item whose slideDyUnit is above 1 ends filling for this call, so at most one
                // such item is added per frame.
                if(spec.slideDyUnit > 1) {
                    break
                }
            }
        }

        super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
    }
}

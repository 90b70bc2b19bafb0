/*
 * Hosts a tree of drawable, touchable components on an Android View. It keeps a stack of layers
 * with two overlay layers above them, plus a particle pool and a looper that runs motions and
 * runners. Building the host starts the looper, which drives a runner that invalidates the view
 * and trims bitmap storage, and a redraw loop that requests that runner again every
 * ReDrawForTrimDuration. initViewSize must run before any drawing, because it sets the size and
 * calls initMe. Each rendering pass first removes queued components, then draws the layers,
 * particles and an after-action inside a clip to the host size. Touch and key events are swallowed
 * while any blocker is pending; otherwise they reach SystemLayer first, then OverlayLayer, then
 * the layers from the top down.
 */
package com.linecorp.abc.z

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat

import com.linecorp.abc.z.looper.ZDiscreteRunner
import com.linecorp.abc.z.looper.ZLooper
import com.linecorp.abc.z.looper.ZMotion
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ZRunner
import com.linecorp.abc.z.res.ZResourcePool
import com.linecorp.abc.z.res.particle.ZParticle
import com.linecorp.abc.z.res.particle.ZParticlePool

import java.util.Hashtable

/**
 * Subclasses provide initMe and currentTimeMillis. DesignWidth is the reference width that
 * computeSizeByDesign scales against the display width.
 */
abstract class ZHost(val view: View, @get:JvmName("resourcePool") val resourcePool: ZResourcePool, val DesignWidth: Float) : ZComponentParent {

    companion object {
        private var _keyCount = 0
        /**
         * Increments a counter shared by every host while holding the companion's lock. Because
         * each host's init resets the counter to 0, the first key after a host is created is 1.
         */
        fun GetSynchronizedKey(): Int {
            return synchronized(this){
                ++_keyCount
            }
        }
    }

    val context: Context
    val prop: ZHostProp

    private var Width = 0
    private var Height = 0

    val looper: ZLooper
    /**
     * Goes up by one at each rendering call and is passed to every layer drawn in that pass.
     */
    var renderCount: Long = 0L
        private set
    var isInited = false
    /**
     * applyUIChanged calls request on this runner. Its block invalidates the view, which leads to
     * the next rendering call, and trims the bitmap storage.
     */
    val uiLoop: ZDiscreteRunner
    val ReDrawForTrimDuration: Long // 비트맵 풀 정리용 리듀로 딜레이 (bitmapRuntimeTrimDelay / 2)
    private val particlePool: ZParticlePool
    @get:JvmName("listScrollThreshold") val listScrollThreshold: Float
    fun getListScrollThreshold() = listScrollThreshold
    fun getResourcePool() = resourcePool

    // (w x h) 1080 x 1920 기준 1% 비율값 10.8...
    // (w x h) 720 x 1280 기준 1% 비율값 7.2...
    // (w x h) 480 x 800 기준 1% 비율값 4.8...

    private val IDManager: ZComponentIdManager
    /**
     * Filled by checkIn and keyed by component id. A second component with the same id replaces
     * the first entry.
     */
    private val components: Hashtable<Long, ZComponent>

    protected val SystemLayer: ZCompLayerOverlay // 가장 위에 그려지고 터치를 가장 먼저 받는 레이어
    val OverlayLayer: ZCompLayerOverlay // SystemLayer 바로 아래, 일반 레이어들 위에 놓이는 레이어
    protected val Layers: ZHostLayerStack

    /**
     * Queue filled by removeFromParentAndRecycle and emptied at the start of the next rendering
     * call.
     */
    private val removeRequestedChildren = arrayListOf<ZComponent>()

    private var renderingAfterAction:()->Unit

    /**
     * While this list is non-empty, onTouchEvent and onKeyDown drop their events.
     */
    private val Blockers = arrayListOf<ZHostBlocker>()

    init {
        // Resets the counter shared by all hosts, not just this one.
        _keyCount = 0
        context = view.context
        prop = ZHostProp(this)
        looper = ZLooper()
        uiLoop = ZDiscreteRunner {
            view.invalidate()
            resourcePool.bitmapPool.storage.trim()
        }

        // For example, a trim delay of 1000 gives a redraw period of 500.
        ReDrawForTrimDuration = resourcePool.prop.bitmapRuntimeTrimDelay / 2
        looper.add(uiLoop)

        // Schedules itself again after every run, so it keeps requesting redraws for as long as
        // the looper runs motions.
        fun redraw(){
            applyUIChanged("slfkjdslkfjdls")
            waitAndRun(ReDrawForTrimDuration){ redraw() }
        }
        redraw()

        particlePool = ZParticlePool(this, this)

        resourcePool.addResourceApplyHandler {
            applyUIChanged("From ResourcePool")
        }

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getSize(Point())

        val sw = resourcePool.displayWidth
        val sh = resourcePool.displayHeight
        // Takes 1% of the shorter display side: 1080 x 1920 gives 10.8.
        listScrollThreshold = (if (sw < sh) sw else sh) * 0.01f

        IDManager = ZComponentIdManager()
        components = Hashtable()

        SystemLayer = ZCompLayerOverlay(this)
        OverlayLayer = ZCompLayerOverlay(this)
        Layers = ZHostLayerStack()
        renderingAfterAction = {  }
    }

    fun getWidth() = Width
    fun getHeight() = Height

    // Looper
    open fun layerStackChanged(){

    }

    fun addMotion(motion: ZMotion){
        looper.add(motion)
    }

    @Deprecated("루프 형태로 사용하는 경우 App 종료시까지 멈추지 않을 수 있다. ZComponent에 대안이 있다")
    fun waitAndRun(duration: Long, action:()->Unit){
        // The motion is handed the host and the delay and runs the action through the looper.
        addMotion(ZMotionWaitAndRun(this, duration, block = action))
    }

    @Deprecated("루프 형태로 사용하는 경우 App 종료시까지 멈추지 않을 수 있다. ZComponent에 대안이 있다")
    fun waitAndRun(action:()->Unit){
        waitAndRun(0, action)
    }

    /**
     * The motion itself joins the looper only after the delay has passed.
     */
    fun waitAndMotion(delay: Long, motion: ZMotion){
        waitAndRun(delay){ addMotion(motion) }
    }

    fun addRunner (runner: ZRunner){
        looper.add(runner)
    }

    /**
     * Does the same as waitAndRun(delay, action).
     */
    fun delayAction(delay: Long, action: () -> Unit) {
        addMotion(ZMotionWaitAndRun(this, delay) { action() })
    }

    // Particle
    fun addParticle(p: ZParticle) {
        particlePool.add(p)
    }

    /**
     * Pausing the looper stops motions, including the redraw loop, before the bitmap storage is
     * shrunk.
     */
    open fun onPauseByActivity(){
        looper.pause()
        resourcePool.pause()
        resourcePool.bitmapPool.storage.diet()
    }

    open fun onResumeByActivity(){
        looper.resume()
        resourcePool.resume()
        resourcePool.bitmapPool.storage.yoyo()
    }

    /**
     * Runs only once, and only when width equals the display width truncated to Int (1080.6 gives
     * 1080). Calls with any other width are ignored, so a later call with the right size can still
     * initialize.
     */
    fun initViewSize(width: Int, height: Int) {
        if (isInited == false){
            if (width == resourcePool.displayWidth.toInt()) {
                isInited = true
                initHost(width, height)
            }
        }
    }

    /**
     * The from argument is not used; every call only requests the UI runner.
     */
    fun applyUIChanged(from: String){
        uiLoop.request()
    }

    /**
     * Pushes the new height into every layer and tells each one the host height changed.
     */
    fun changeHeight(newHeight: Int){
        Height = newHeight
        for (it in Layers) {
            it.layerHeight = newHeight.toFloat()
            it.hostHeightChanged()
        }
    }

    fun width() = Width.toFloat()
    fun height() = Height.toFloat()

    /**
     * Tests for overlap with edges included, so a rectangle whose left edge equals Width still
     * counts as visible.
     */
    fun isInHostViewport(l: Float, t: Float, r: Float, b: Float): Boolean{
        if (l > Width) return false
        if (t > Height) return false
        if (r < 0) return false
        if (b < 0) return false
        return true
    }
    fun isInHostViewport(comp: ZComponent, compAbsX: Float, compAbsY: Float): Boolean{
        return isInHostViewport(compAbsX, compAbsY, compAbsX + comp.width(), compAbsY + comp.height())
    }

    abstract fun initMe()

    /**
     * Checks the width again, but not isInited, so a direct call repeats initMe.
     */
    fun initHost(width: Int, height: Int){
        if (width == resourcePool.displayWidth.toInt()) {
            Width = width
            Height = height
            initMe()
        }
    }

    abstract fun currentTimeMillis(): Long

    fun makeId(): Long {
        return IDManager.makeRandomId()
    }

    fun checkIn(comp: ZComponent){
        components.put(comp.id, comp)
    }

    fun getTopLayer(): ZCompLayer? {
        // Returns the last element of the stack, which is drawn last and receives touches first
        // among the layers.
        if (Layers.size > 0) return Layers[Layers.size - 1]
        return null
    }

    fun getUnderLayer(layer: ZCompLayer): ZCompLayer? {
        // Returns null for the bottom layer and for a layer not in the stack, since indexOf gives
        // -1 and -2 is rejected by getLayerAt.
        return getLayerAt(indexOf(layer) -1)
    }


    fun indexOf(layer: ZCompLayer): Int{
        return Layers.indexOf(layer)
    }
    fun getLayerAt(index: Int): ZCompLayer? {
        if (index < 0) return null
        if (index >= Layers.size) return null
        return Layers[index]
    }

    /**
     * SystemLayer is drawn after OverlayLayer so that it ends up on top.
     */
    fun renderingOverlayers(canvas: Canvas, now: Long, renderCount: Long){
        OverlayLayer.rendering(canvas, now, renderCount)
        SystemLayer.rendering(canvas, now, renderCount)
    }

    open fun renderingOverTheTop(canvas: Canvas, now: Long, renderCount:Long){

    }

    fun layerCount(): Int{
        return Layers.size
    }

    fun addLayer(layer: ZCompLayer){
        Layers.add(layer)
        layerStackChanged()
    }

    fun addLayerAt(layer: ZCompLayer, index: Int){
        // Unlike addLayer, this does not call layerStackChanged.
        Layers.add(index, layer)
    }

    /**
     * The new layer is pushed at once, while the old top is removed 1000 ms later, so both are in
     * the stack during that second. layerStackChanged fires twice here, once inside addLayer.
     */
    fun replaceTopLayer(layer: ZCompLayer){

        val topLayer = if (Layers.size > 0) Layers[Layers.size -1]
        else null

        if (topLayer != null){
            addMotion(ZMotionWaitAndRun(this, 1000, block = {
                removeLayer(topLayer)
            }))
        }
        addLayer(layer)
        layerStackChanged()
    }

    fun removeLayer(layer: ZCompLayer){
        Layers.remove(layer)
        layer.recycle()
        applyUIChanged("Layer_Removed")
        layerStackChanged()
    }

    fun removeLayerAt(index: Int){
        // Throws if the index is out of range and, unlike removeLayer, does not call
        // layerStackChanged.
        Layers.removeAt(index).recycle()
        applyUIChanged("Layer_Removed")
    }

    /**
     * After delay, recycles bottom layers until stayLayer is at index 0: [A, B, S, C] becomes [S,
     * C]. The loop stops early if stayLayer is no longer alive. If stayLayer is not in the stack,
     * it removes every layer.
     */
    fun clearUnderLayers(delay: Long, stayLayer: ZCompLayer, afterAction: (()->Unit)? = null){
        addMotion(ZMotionWaitAndRun(this, delay, block = {
            while (layerCount() > 0 && stayLayer.isAlive() && Layers[0] != stayLayer){
                Layers.removeAt(0).recycle()
            }
            afterAction?.invoke()
        }))
    }

    // Rendering
    override fun computeAbsX() = 0f
    /**
     * The host is the root, so children are placed from the origin with no offset.
     */
    override fun computeAbsY() = 0f
    override fun childRePositioned() {}

    override fun childPositionTranslateX(): Float{
        return 0f
    }

    override fun childPositionTranslateY(): Float{
        return 0f
    }

    /**
     * Children always inherit full opacity from the host.
     */
    override fun alphaRate(): Float{ // 0.0 ~ 1.0
        return 1f
    }

    /**
     * Only queues the component; it is detached from its parent and recycled at the start of the
     * next rendering call.
     */
    fun removeFromParentAndRecycle(comp: ZComponent){
        removeRequestedChildren.add(comp)
    }

    private fun __removeRequestedChildren(){
        while (removeRequestedChildren.size > 0){
            val comp = removeRequestedChildren.removeAt(0)
            comp.__removeAtParent()
            comp.recycle()
        }
    }

    /**
     * Order per frame: flush queued removals, clip to the host size, draw layers, particles, then
     * the after-action, and restore the canvas.
     */
    open fun rendering(canvas: Canvas, now: Long) {
        __removeRequestedChildren()

        canvas.save()
        canvas.clipRect(0f, 0f, width(), height())
        renderCount++
        renderingLayers(canvas, now, renderCount, this.Layers)
        particlePool.rendering(canvas, now, 1f)
        renderingAfterAction()
        canvas.restore()
    }

    /**
     * Scans from the top for the first layer that does not need the layers under it and draws from
     * there upward. With four layers where index 2 returns false, only 2 and 3 are drawn. If every
     * layer returns true, drawing starts at 0.
     */
    protected open fun renderingLayers(canvas: Canvas, now: Long, renderCount:Long, layers: ZHostLayerStack){
        val c = layers.size
        if (c > 0) {
            var startIndex = 0 // 기본값은 가장 아래 레이어
            for (i in c - 1 downTo 0){
                if (layers[i].needRenderingUnderLayer() == false){
                    startIndex = i
                    break
                }
            }
            for (i in startIndex until c){
                val l = layers[i]
                l.rendering(canvas, now, renderCount)
            }
        }
    }

    fun setRenderingAfterAction(action:()->Unit){
        renderingAfterAction = action
    }

    /**
     * Recycles layers from the top down before recycling the resource pool, then marks the host
     * dead for isAlive.
     */
    open fun recycle(){
        while (Layers.size > 0){
            Layers.removeAt(Layers.size - 1).recycle()
        }
        resourcePool.recycle()
        isRecycled = true
    }

    // Host Blockers
    private var isRecycled = false
    override fun isAlive(): Boolean{
        return isRecycled == false
    }

    /**
     * Walks backward so that removing a finished blocker does not skip the next one. Each
     * completeAction runs after its blocker has left the list.
     */
    fun checkBlockers(){
        var i = Blockers.size - 1
        while (i >= 0){
            val b = Blockers[i]
            if (b.isComplete()){
                Blockers.remove(b)
                b.completeAction()
            }
            i--
        }
    }

    fun block(completeAction: (()->Unit)? = null): ZHostBlocker{
        val b = ZHostBlocker(this, completeAction)
        Blockers.add(b)
        return b
    }

    /**
     * The timed blocker calls complete after duration. It leaves the list only when checkBlockers
     * next runs, which happens on the next touch or key event.
     */
    fun block(duration: Long): ZHostBlocker{
        val b = object:ZHostBlocker(this, null){
            init { this@ZHost.waitAndRun(duration){
                complete()
            } }
        }
        Blockers.add(b)
        return b
    }

    // Event
    private var mTouchDownedComponent: ZComponent? = null
    private var _touchDowned_event: MotionEvent? = null
    private var _touchDowned_evx: Float = 0f
    private var _touchDowned_evy: Float = 0f
    private var _isTouching = false
    /**
     * Finished blockers are cleared first. If any blocker is still pending, the event is dropped.
     */
    fun onTouchEvent(event: MotionEvent, action: Int, evx: Float, evy: Float){
        if (Blockers.size > 0) {
            checkBlockers()
        }
        if (Blockers.size == 0){
            onTouchEventMe(event, action, evx, evy)
        }
    }

    fun isTouching() = _isTouching

    /**
     * On DOWN, picks the target by hit-testing SystemLayer, then OverlayLayer, then layers from
     * the top. Later events in the gesture go to that same target. If the target returns false, it
     * is cancelled and dropped for the rest of the gesture. When touch is disabled, no redraw is
     * requested.
     */
    open fun onTouchEventMe(event: MotionEvent, action: Int, evx: Float, evy: Float) {
        if (mEnableTouchEvent == false) return
        if (action == MotionEvent.ACTION_DOWN) {
            _isTouching = true
            mTouchDownedComponent = SystemLayer.find(evx, evy)
            if (mTouchDownedComponent == null) {
                mTouchDownedComponent = OverlayLayer.find(evx, evy)
            }
            if (mTouchDownedComponent == null){
                var i = Layers.size - 1
                while (i >= 0){
                    val layer = Layers[i]
                    mTouchDownedComponent = layer.find(evx, evy)
                    if (mTouchDownedComponent != null) break
                    // A layer with pass-through disabled stops the search even if none of its
                    // components was hit.
                    if (layer.enableTouchPassLowerLayer == false) break
                    else {
                        i--
                    }
                }
            }
            if (mTouchDownedComponent != null) {
                // The DOWN event and its coordinates are kept so that
                // delegateTouchEventAtThisComponent can replay them.
                _touchDowned_event = event
                _touchDowned_evx = evx
                _touchDowned_evy = evy
            }
        }
        if (mTouchDownedComponent != null) {
            if (mTouchDownedComponent?.onTouchEvent(event, action, evx, evy) == false) {
                mTouchDownedComponent?.onTouchCancel()
                mTouchDownedComponent = null
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            _isTouching = false
        }
        applyUIChanged("Host_onTouchEvent")
    }

    fun delegateTouchEventToParent(){
        delegateTouchEventAtThisComponent(mTouchDownedComponent?.findTouchableParent())
    }

    /**
     * Cancels the current target, replays the stored DOWN event to comp, and makes comp the new
     * target. This does nothing if there is no current target. A null comp leaves no target.
     */
    fun delegateTouchEventAtThisComponent(comp: ZComponent?){
        mTouchDownedComponent?.apply {
            onTouchCancel()
            _touchDowned_event?.apply {
                comp?.onTouchEvent(this, MotionEvent.ACTION_DOWN, _touchDowned_evx, _touchDowned_evy)
                mTouchDownedComponent = comp
            }
        }
    }

    private var mEnableTouchEvent = true
    fun enableTouchEvent() {
        mEnableTouchEvent = true
    }

    fun disableTouchEvent() {
        mEnableTouchEvent = false
    }

    private var mEnableKeyEvent = true
    fun enableKeyEvent() {
        mEnableKeyEvent = true
    }

    fun disableKeyEvent() {
        mEnableKeyEvent = false
    }

    fun enableKeyAndTouchEvent() {
        enableKeyEvent()
        enableTouchEvent()
    }

    fun disableKeyAndTouchEvent() {
        disableKeyEvent()
        disableTouchEvent()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (Blockers.size > 0) {
            checkBlockers()
        }
        if (Blockers.size == 0){
            return onKeyDownMe(keyCode, event)
        }
        // While blocked, the key counts as consumed.
        return true
    }

    /**
     * Disabled key handling also returns true, so the key is consumed. Otherwise only the top
     * layer is asked, after the two overlays.
     */
    open fun onKeyDownMe(keyCode: Int, event: KeyEvent?): Boolean {
        if (mEnableKeyEvent) {
            if (SystemLayer.onKeyDown(keyCode, event)) return true
            if (OverlayLayer.onKeyDown(keyCode, event)) return true
            return if (Layers.size > 0) Layers[Layers.size -1].onKeyDown(keyCode, event)
            else false
        }
        return true
    }

    fun computeSizeByDesign(v: Float): Float{
        // For example, a 1080 display, a DesignWidth of 360 and v = 10 give 30.
        return resourcePool.displayWidth * (v / DesignWidth)
    }

    var isDebugGridPrintAll = false

    private var isStringKeyPrinting = false

    fun setDebugStringKeyPrinting(bool: Boolean){ isStringKeyPrinting = bool }

    fun getDebugStringKetPrinting() = isStringKeyPrinting

    /**
     * With key printing on and isDebuggable true, returns the resource entry name instead of the
     * text.
     */
    fun getResouceString(resId: Int, isDebuggable: Boolean = true): String{
        if (isDebuggable && isStringKeyPrinting)
            return context.resources.getResourceEntryName(resId)
        return context.getString(resId)
    }

    fun getResouceString(resId: Int, vararg formatArgs: Any, isDebuggable: Boolean = true): String{
        if (isDebuggable && isStringKeyPrinting)
            return context.resources.getResourceEntryName(resId)
        return context.getString(resId, *formatArgs)
    }

    fun getResourceColor(resId: Int): Int{
        // On API 23 and above, the color is resolved against the context theme.
        return if (Build.VERSION.SDK_INT >= 23){
            context.resources.getColor(resId, context.theme)
        }else{
            context.resources.getColor(resId)
        }
    }

    fun copyTextInClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is also used as the clip label.
        val clip = ClipData.newPlainText(text, text)
        clipboard.setPrimaryClip(clip)
    }

    open fun ShowUrlFromMarkdown(url: String): Boolean {
        return ShowUrl(url)
    }

    /**
     * Handles any url starting with "http", including https, and returns true even when no
     * activity could open it. In that case a toast is posted on the main looper. Any other url
     * returns false without action.
     */
    open fun ShowUrl(url: String): Boolean{
        if (url.startsWith("http")){
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(i)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, "Url Error", Toast.LENGTH_SHORT).show()
                }
            }
            return true
        }
        return false
    }

    /**
     * Sends plain text through a chooser; a null subject or title is passed through as is.
     */
    fun ShareUrl(url: String, subject: String? = null, chooserTitle: String? = null) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        context.startActivity(Intent.createChooser(sendIntent, chooserTitle))
    }

    open fun ShareImageAndText(shareImageFileUri: Uri, shareText: String, shareButtonString: String){
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "image/jpeg"
        sendIntent.putExtra(Intent.EXTRA_STREAM, shareImageFileUri)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        context.startActivity(Intent.createChooser(sendIntent, shareButtonString))
    }

    fun isNotificationEnabled(): Boolean{
        // Reports whether the app's notifications are enabled for this context.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}

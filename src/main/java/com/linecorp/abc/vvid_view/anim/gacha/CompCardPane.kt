/*
 * Lays out one card view per data entry in centred rows and then stages them. Cards start almost
 * transparent at their laid-out positions. intro drops each card in with a sound, lights and leaf
 * particles, and the pane keeps breathing in scale after that. Rendering scales the whole pane
 * about its centre, then draws the cards from the end of cardViews to the start, with the particle
 * pool on top. Flips are driven from outside through flipFast and checkAllFlipped; once every card
 * is flipped, the action handed to intro runs after a 1000 ms delay.
 */
package com.linecorp.abc.vvid_view.anim.gacha

import android.graphics.Canvas

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZFunc
import com.linecorp.abc.z.looper.ZMotionWaitAndRun
import com.linecorp.abc.z.looper.ease.VEasing
import com.linecorp.abc.z.looper.ease.ZEasingComputer
import com.linecorp.abc.z.res.particle.ZParticlePool
import com.linecorp.abc.z.spec.ZUnit

class CompCardPane(val anim: GachaAnimation, width: Float, height: Float, isWhite: Boolean, data: DataForGachaAnimation) : ZComponent(anim.host, width, height) {
    /**
     * The card size and gaps depend only on this count: one card is drawn large with no gaps, five
     * cards are drawn smaller, and any other count uses the medium size.
     */
    val N = data.size

    val cardWidth: Float
    val cardHGap: Float
    val cardVGap: Float
    val cardViews = ArrayList<AGachaCard>()

    private val particlePool: ZParticlePool

    var isFlipping = false

    init {
        if (N == 1) {
            cardWidth = size(192f)
            cardHGap = 0f
            cardVGap = 0f
        } else if (N == 5) {
            cardWidth = size(95f)
            cardHGap = size(20f)
            cardVGap = size(30f)
        } else {
            cardWidth = size(123f)
            cardHGap = size(31f)
            cardVGap = size(31f)
        }

        for (i in 0 until data.size) {
            val cardData = data[i]
            val cardView = AGachaCard(this, cardWidth, data.mainColor, data.subColor, cardData, isWhite)
            cardViews.add(cardView)
            addChild(cardView)
        }
        // Break the cards into rows that fit into the pane width
        val alignRows = ArrayList<AlignRow>()
        var row = AlignRow()
        var lineWidth = 0f
        for (card in cardViews) {
            // lineWidth already includes the gap after the last placed card, so this tests whether
            // the next card fits. For example, with a 400-wide pane, 123-wide cards and 31 gaps,
            // lineWidth is 308 after two cards, and 308 + 123 = 431 exceeds 400, so the third card
            // opens a new row.
            if (lineWidth + card.width() > width()) {
                alignRows.add(row)
                row = AlignRow().apply {
                    add(card)
                }
                // The new row already holds this card, so the running width restarts at the card's
                // width plus one trailing gap.
                lineWidth = card.width() + cardHGap
            } else {
                row.add(card)
                lineWidth += card.width() + cardHGap
            }
        }
        // The last row is never pushed inside the loop, so it is added here unless it is empty.
        if (row.size() > 0) alignRows.add(row)

        val maxWidth = run {
            var ret = 0f
            for (r in alignRows) {
                if (ret < r.width()) ret = r.width()
            }
            ret
        }
        // Total block height is every row's height plus one vertical gap between consecutive rows;
        // it is used to centre the rows vertically.
        val rowMaxHeight = {
            var ret = 0f
            for (r in alignRows) {
                if (ret > 0f) ret += cardVGap
                ret += r.height()
            }
            ret
        }

        var y = (height - rowMaxHeight()) / 2
        for (r in alignRows) {
            // A row's width counts gaps only between its cards, so this start x centres the row
            // exactly.
            var x = (width() - r.width()) / 2f
            var maxH = 0f
            for (i in 0 until r.size()) {
                val card = r[i]
                card.setOriginPosition(x, y)
                x += card.width() + cardHGap
                if (card.height() > maxH) maxH = card.height()
            }
            // The next row starts below the tallest card in this one.
            y += maxH + cardVGap
        }

        for (card in cardViews) {
            card.makeSetter(SingleValuePropertyType.X).set(card.originX)
            card.makeSetter(SingleValuePropertyType.Y).set(card.originY)
            // Cards begin almost invisible at their laid-out spot; intro later sets their alpha to
            // 1 and drops them in.
            card.makeSetter(SingleValuePropertyType.Alpha).set(0.0001f)
        }

        VSoundPool.prepare(host.context)

        particlePool = ZParticlePool(host, this)
    }

    /**
     * Starts a fast flip, with an empty completion callback, on only the first card in cardViews
     * order that is not yet flipped. It does nothing while isFlipping is true, and this method
     * never sets that flag itself.
     */
    fun flipFast() {
        if (isFlipping) return
        for (card in cardViews) {
            if (!card.isFlipped) {
                card.flipFast {
                }
                break
            }
        }
    }

    /**
     * Moves the card to index 0. renderingCore walks the list backwards, so this card is drawn
     * last and appears above the others; flipFast and checkAllFlipped also look at it first.
     */
    fun toTop(card: AGachaCard) {
        cardViews.remove(card)
        cardViews.add(0, card)
    }

    private var finished = false
    fun checkAllFlipped() {
        if (finished) return
        for (card in cardViews) {
            if (!card.isFlipped) return
        }
        // Set before scheduling, so the delayed finish is queued only once even if this is called
        // again after every card is flipped.
        finished = true
        host.waitAndRun(1000) {
            finish()
        }
    }

    private var isReady = false

    /**
     * Once every card reports ready, the result is cached and the cards are not asked again.
     */
    override fun readyToDraw(): Boolean {
        if (isReady) return true
        for (card in cardViews) {
            if (!card.readyToDraw()) return false
        }
        isReady = true
        return true
    }

    fun flowerPang(card: AGachaCard, count: Int, minSize: Float) {
        for (i in 0 until count) {
            // Each leaf gets a size between minSize and 1.5 times minSize, the card's origin
            // rectangle, and a random value from MAKE_RANDOM_INT(0, 100) as its last argument.
            val leaf = ParticleFlowerLeaf(
                    anim.animResources.blurLeafEntity,
                    minSize + (0.5f * minSize * Math.random()).toFloat(),
                    card.originX, card.originY, card.width(), card.height(),
                    ZFunc.MAKE_RANDOM_INT(0, 100).toLong()
            )
            particlePool.add(leaf)
        }
    }
    fun donutPang(card: AGachaCard, count: Int) {
        for (i in 0 until count) {
            // Each donut is 20 to 40 percent of the card width, gets a random value from
            // MAKE_RANDOM_INT(0, 500), and is placed at a random point inside the card's origin
            // rectangle.
            val donut = ParticleDonut(
                    anim.animResources,
                    (card.width() * (0.2f + Math.random() * 0.2f).toFloat()),
                    ZFunc.MAKE_RANDOM_INT(0, 500).toLong(),
                    card.originX + (card.width() * Math.random()).toFloat(),
                    card.originY + (card.height() * Math.random()).toFloat()
            )
            particlePool.add(donut)
        }
    }


    private var mFinishAction: (() -> Unit)? = null
    fun finish() {
        // Does nothing until intro has stored an action.
        mFinishAction?.invoke()
    }

    val mScale = ZUnit(1f)
    private val _cx = width() / 2
    private val _cy = height() / 2
    private var _scale = mScale.value()

    /**
     * Property initializers and init blocks run in source order, so this block must follow the
     * mScale declaration that motionScale reads.
     */
    init {
        motionScale()
    }

    /**
     * Card k, counting from 0, starts its drop and slide sound at k*100 ms. startDelay is advanced
     * before the other three steps are scheduled, so those steps are timed from (k+1)*100. For the
     * first card, the drop starts at 0, flower leaves at 190, the line light at 310 and showLight
     * at 400.
     */
    fun intro(finishAction: () -> Unit) {
        mFinishAction = finishAction
        var startDelay = 0L
        val introStride = 100L
        val introDuration = 300L
        for (card in cardViews) {
            host.waitAndRun(startDelay) {
                card.makeSetter(SingleValuePropertyType.Alpha).set(1f)
                card.makeSetter(SingleValuePropertyType.Y).set(-size(500f))
                // The card falls from -size(500) to its origin Y over 300 ms; the completion,
                // built with a 1000 delay, calls specialPlay only for special cards.
                card.animateMoveY(card.originY, introDuration, ZEasingComputer.springLikeEasingComputer,
                        ZMotionWaitAndRun(host, 1000) {
                            if (card.isSpecial) card.specialPlay()
                        }
                )
            }
            host.waitAndRun(startDelay) {
                VSoundPool.play(VSoundPool.SoundID.Gacha_Slide)
            }

            startDelay += introStride

            // 0.7 of the 300 ms intro duration, i.e. 210 ms after the advanced start.
            host.waitAndRun((startDelay + introDuration * 0.7f).toLong()) {
                addLineLight(card)
            }

            host.waitAndRun((startDelay + introDuration * 0.3f).toLong()) {
                // Spawns 20 leaves, each at least 5 percent of the card width.
                flowerPang(card, 20, card.width() * 0.05f)
            }

            host.waitAndRun(startDelay + introDuration) {
                card.showLight()
            }
        }
    }

    fun addLineLight(card: AGachaCard) {
        particlePool.add(ParticleLineLight(host, card))
        // Special cards also get a blue light on top of the line light.
        if (card.cardData.isSpecial) {
            particlePool.add(ParticleBlueLight(host, card, anim.animResources.blueLightEntity))
        }
    }

    // Endless breathing between scale 1.0 and 1.02
    internal fun motionScale() {
        val decDur = 1000L
        val incDur = 300L
        // Exact equality with 1 means the pane is at rest: it pauses 300 ms, then eases in to 1.02
        // over 1000 ms. Otherwise it eases back out to 1.0 over 1000 ms. Each motion calls this
        // method again on completion, so one full cycle takes about 2300 ms.
        if (mScale.value() == 1f) {
            host.waitAndRun(incDur) {
                mScale.motionTo(host, 1.02f, decDur, ZEasingComputer.toComputer(VEasing.EaseInSine),
                        ZMotionWaitAndRun(host, 0L) {
                            motionScale()
                        }
                )
            }
        } else {
            mScale.motionTo(host, 1.0f, decDur, ZEasingComputer.toComputer(VEasing.EaseOutSine),
                    ZMotionWaitAndRun(host, 0L) {
                        motionScale()
                    }
            )
        }
    }

    override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float) {
        canvas.save()

        _scale = mScale.value()
        // _cx and _cy were fixed from the pane size at construction, so the pane always scales
        // about that centre.
        canvas.scale(_scale, _scale, _cx, _cy)

        // Cards are drawn from last to first, so index 0 ends up on top.
        for (i in cardViews.size - 1 downTo 0) {
            cardViews[i].rendering(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
        }

        // Particles are drawn after the cards and inside the same scale, so they appear over the
        // cards.
        particlePool.rendering(canvas, now, computedAlphaRate)

        canvas.restore()
    }

    /**
     * Collects one row's cards. The row's height is that of its tallest card, and its width is the
     * card widths plus cardHGap between neighbours, with no gap after the last card.
     */
    inner class AlignRow {
        private var height = 0f
        private var width = 0f
        private val cards = ArrayList<AGachaCard>()
        fun width() = width
        fun height() = height
        fun add(card: AGachaCard) {
            cards.add(card)
            if (height < card.height()) {
                height = card.height()
            }
            if (width > 0f) {
                width += cardHGap
            }
            width += card.width()
        }
        fun size() = cards.size
        operator fun get(index: Int) = cards[index]
    }
}

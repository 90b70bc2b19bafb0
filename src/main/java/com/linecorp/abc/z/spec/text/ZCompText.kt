/*
 * Splits a content tree into lines of entities, then builds one ZCompTextALine per line, each
 * followed by a ZCompTextALineSpace for the gap below it, and stacks them all in a
 * VerticalAsyncLayout. Through a listener, the layout's height is copied onto this component.
 * Build walks the block tree depth-first and starts a new line on alignment changes, text
 * newlines, blank lines and horizontal lines. Layout is deferred: childRePositioned bumps a
 * timestamp, and the next renderingCore call sees the change and restacks the children, so heights
 * settle only after rendering.
 */
package com.linecorp.abc.z.spec.text

import android.graphics.Canvas
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.ZSyncTime

/**
 * ComponentText contains line-components
 *
 * ZCompText
 *   |-- VerticalAsyncLayout
 *         |-- ZCompTextALine
 *         |-- ZCompTextALineSpace
 *         |-- ZCompTextALine
 *         |-- ZCompTextALineSpace
 *         |-- ...
 */
class ZCompText(host: ZHost, width: Float, text: ZTContent) : ZComponent(host, width, 0f) {
    private val linesVerticalLayout: ZComponent

    /* constructor */ init {
        // Build always adds a first list before parsing, so lines is never empty, though some
        // lists may be empty (for example around blank or horizontal lines).
        val lines = Build(host, width, text)

        linesVerticalLayout = VerticalAsyncLayout(host, width) {
            // XXX: reduce notify count??
            makeSetter(SingleValuePropertyType.Height).set(it.height())
        }

        // Space below a line; none before or after blank lines, and none after horizontal lines
        val lineSpace = { lineIndex: Int ->
            if(lineIndex < (lines.size - 1)) {
                val line = lines[lineIndex]
                val nextLine = lines[lineIndex + 1]
                when {
                    // Example: for lines [[text],[blank],[text]], the gap below index 0 is 0
                    // because the next line is blank, below index 1 is 0 because that line is
                    // blank, and below index 2 is 0 because it is last.
                    nextLine.size == 1 && nextLine[0] is ZCTEntityBlankLine ||
                    line.size > 0 && line.size == 1 && line[0] is ZCTEntityBlankLine ||
                    line.size > 0 && line.size == 1 && line[0] is ZCTEntityHorizontalLine -> 0f
                    // The gap comes from the last entity's property, so on a mixed line the
                    // trailing entity decides the spacing.
                    line.size > 0 -> line[line.size - 1].prop().computeLinespace()
                    else -> 0f
                }
            } else {
                0f
            }
        }

        // Every line, empty ones included, gets a line child and a spacer child, so the layout
        // holds exactly twice lines.size children in alternating order.
        for((lineIndex, line) in lines.withIndex()) {
            val entities = ArrayList<ZCTEntity>().apply {
                addAll(line)
            }
            linesVerticalLayout.addChild(ZCompTextALine(host, width, entities))
            val ls = lineSpace(lineIndex)
            linesVerticalLayout.addChild(ZCompTextALineSpace(host, width, ls))
        }

        addChild(linesVerticalLayout)
    }

    val lineCount: Int get() {
        return (0 until linesVerticalLayout.childrenCount).fold(0) { prev, childIdx ->
            val child = linesVerticalLayout.getChild(childIdx)
            // Spacers add nothing, and each line child adds whatever getLineCount reports for it.
            prev + if(child is ZCompTextALine) {
                child.getLineCount()
            } else {
                0
            }
        }
    }

    open class VerticalAsyncLayout(host: ZHost, private val widthLimit: Float, private val sizeChangedListener: ((VerticalAsyncLayout) -> Unit)? = null) : ZCompLayoutVertical(host, widthLimit) {
        private var _childChangedTime = ZSyncTime.currentTimeMillis()
        private var _childChangedTimeChecked = _childChangedTime

        // Stacks the children vertically and resizes to their total height
        private fun _align() {
            (0 until childrenCount).fold(0f) { y, childIdx ->
                val child = getChild(childIdx)
                // Each child is placed at the summed height of the children before it; heights 20,
                // 4 and 20 give Y values 0, 20 and 24 and a total height of 44.
                child.makeSetter(SingleValuePropertyType.Y).set(y)
                y + child.height()
            }.let { h ->
                makeSetter(SingleValuePropertyType.Height).set(h)
            }
            // The listener runs after this layout's height is set, so the outer component reads
            // the updated value.
            sizeChangedListener?.invoke(this)
        }

        override fun childRePositioned() {
            // maxOf with +1 makes the timestamp change even for two repositions within the same
            // millisecond, so the check in renderingCore never misses one.
            _childChangedTime = maxOf(ZSyncTime.currentTimeMillis(), _childChangedTime + 1)
        }

        override fun renderingCore(
            canvas: Canvas,
            now: Long,
            renderCount: Long,
            computedAlphaRate: Float,
            myAbsX: Float,
            myAbsY: Float
        ) {
            super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)

            // The super call has already drawn the children at their previous positions in this
            // pass, and _align runs at most once per recorded change.
            if(_childChangedTime != _childChangedTimeChecked) {
                _childChangedTimeChecked = _childChangedTime
                _align()
            }
        }
    }

    companion object {
        /**
         * Splits the content's tokens into lines of entities.
         */
        private fun Build(host: ZHost, widthLimit: Float, text: ZTContent): ArrayList<ArrayList<ZCTEntity>> {
            val lines = ArrayList<ArrayList<ZCTEntity>>()

            // The first line exists before any token is parsed, so leading text has a line to
            // join.
            var currentLine = ArrayList<ZCTEntity>().also { lines.add(it) }
            fun newLine() { currentLine = ArrayList<ZCTEntity>().also { lines.add(it) } }

            fun parseToken(token: ZT) {
                when(token) {
                    is ZTText -> {
                        // Each piece after the first starts a new line; a token split into three
                        // pieces continues the current line and then fills two new ones.
                        ZCTEntityText.MakeByNewlineSplit(host, token).let { texts ->
                            for((textIdx, text) in texts.withIndex()) {
                                if(textIdx > 0) {
                                    newLine()
                                }
                                currentLine.add(text)
                            }
                        }
                    }
                    is ZTBlankLine -> {
                        // newLine on both sides leaves the entity alone on its line, which
                        // lineSpace relies on; back-to-back calls can leave empty lines.
                        newLine()
                        currentLine.add(ZCTEntityBlankLine(host, token))
                        newLine()
                    }
                    is ZTHorizontalLine -> {
                        newLine()
                        currentLine.add(ZCTEntityHorizontalLine(host, token, widthLimit))
                        newLine()
                    }
                    is ZTImage -> {
                        // Images join the current line without forcing a break.
                        currentLine.add(ZCTEntityImage(host, token, widthLimit))
                    }
                }
            }

            // Starting from the root's alignment means only children that differ from it cause a
            // break.
            var currentAlign = text.root().prop().align()
            fun recurFindText(block: ZTBlock) {
                (0 until block.subCount).forEach { subIdx ->
                    val sub = block.getSub(subIdx)

                    // An alignment change always starts a new line
                    sub.prop().align().let { nextAlign ->
                        if(currentAlign != nextAlign) {
                            currentAlign = nextAlign
                            // This breaks even when the current line is still empty, which can
                            // leave an empty line in the result.
                            newLine()
                        }
                    }
                    if(sub is ZTBlock) {
                        recurFindText(sub)
                    } else {
                        parseToken(sub)
                    }
                }
            }

            recurFindText(text.root())

            return lines
        }
    }
}

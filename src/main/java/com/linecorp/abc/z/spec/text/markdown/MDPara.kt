/*
 * Splits one markdown paragraph into an ordered list of blocks: header lines become
 * MDParaBlockHeader, and runs of other lines are gathered into MDParaBlockPlain. The constructor
 * does all the work in two passes. The first rewrites setext underlines into sharp prefixes; the
 * second groups lines into blocks, drops empty ones and parses the rest. inflate then emits the
 * blocks in source order into the target ZTBlock.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDPara(
    markDown: MarkDown,
    src: String,
) : MD(markDown) {

    val isEmpty: Boolean = src.trim().isEmpty()
    private val blocks: MutableList<MDParaBlock> = ArrayList<MDParaBlock>()

    init {
        val lines = src.split("\n")
        val lineList = ArrayList<String>()

        fun isSameCharLine(line: String, ch: Char): Boolean {
            val count = countStartWithChar(ch, line)
            return count > 0 && line.length == count
        }

        // Turns the previous line into a header (setext-style underline)
        fun addHeaderChar(chStr: String) {
            // A non-empty previous line gets the prefix, so "Title" followed by "===" becomes
            // "#Title". If there is no previous line, or it is empty, the underline line itself is
            // dropped.
            if (lineList.size > 0) {
                val lastLine = lineList.removeAt(lineList.size - 1)
                if (lastLine.isNotEmpty()) {
                    lineList.add(chStr + lastLine)
                } else {
                    lineList.add(lastLine)
                }
            }
        }


        lines.forEach { line ->
            val trimmed = line.trim()
            // Lines are compared after trimming, so "  ---  " still counts as an underline; a
            // blank line has count 0 and is kept as text.
            if (isSameCharLine(trimmed, CH_EQUAL)) {
                addHeaderChar("#")
            } else if (isSameCharLine(trimmed, CH_DASH)) {
                addHeaderChar("##")
            } else {
                lineList.add(trimmed)
            }
        }

        // A plain block exists from the start so text before any header has a home, and each
        // header is followed by a fresh plain block for the lines after it.
        var currentBlock: MDParaBlock = MDParaBlockPlain(markDown)
        blocks.add(currentBlock)

        fun startNewBlock(): Unit {
            currentBlock = MDParaBlockPlain(markDown)
            blocks.add(currentBlock)
        }

        lineList.forEach { line ->

            if (MDParaBlockHeader.isHeaderLine(line)) {
                val headerBlock = MDParaBlockHeader(markDown)
                headerBlock.append(line)
                blocks.add(headerBlock)
                startNewBlock()
            } else {
                currentBlock.append(line + "\n")
            }
        }
        // Iterates over a reversed copy, so removing empty blocks from blocks is allowed here; the
        // remaining blocks are parsed last to first.
        blocks.reversed().forEach { block ->
            if (block.src.isEmpty()) {
                blocks.remove(block)
                return@forEach
            }
            block.parse()
        }


    }

    override fun inflate(atBlock: ZTBlock) {
        blocks.forEach { block ->
            block.inflate(atBlock)
        }

    }

}

/*
 * Renders one header line. parse counts the leading sharps to get the level and maps it to a size
 * ratio. For levels 1 and 2 it also reads a rule size and colour from the host properties. It then
 * passes the remaining text to an inner plain block. inflate wraps that inner content in a scaled
 * block using the header font, followed by the rule and blank lines.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDParaBlockHeader(markDown: MarkDown) : MDParaBlock(markDown) {

    private var sharpCount = 0
    private var headerSize = 0.0f
    private var lineSize = 0.0f
    private var lineColor = 0

    private val innerContents = MDParaBlockPlain(markDown)

    companion object {
        fun isHeaderLine(lineStr: String): Boolean {
            val str = lineStr
            return startWidthIgnoreFrontSpace(str, "#")
        }
    }

    override fun parse() {

        val str = src.toString().trim()

        for (c in str) {
            if (c == '#') {
                sharpCount++
            } else {
                break
            }
        }
        // For example, "###Intro" gives sharpCount 3 and a ratio of 1.4; any count outside 1 to 5,
        // including 0, gives 1.1.
        headerSize = when (sharpCount) {
            1 -> 2.0f
            2 -> 1.7f
            3 -> 1.4f
            4 -> 1.3f
            5 -> 1.2f
            else -> 1.1f
        }
        // Levels 3 and deeper keep lineSize and lineColor at 0.
        if (sharpCount <= 2) {
            if (sharpCount == 1) {
                lineSize = markDown.host.prop.markDownProp.header1LineSize()
                lineColor = markDown.host.prop.markDownProp.header1LineColor()
            } else if (sharpCount == 2) {
                lineSize = markDown.host.prop.markDownProp.header2LineSize()
                lineColor = markDown.host.prop.markDownProp.header2LineColor()
            }
        }
        // src holds one line that MDPara has already trimmed, so this drops exactly the counted
        // sharps; any space after them stays in the inner text.
        val innerSrc = src.substring(sharpCount)
        innerContents.append(innerSrc)
        innerContents.parse()
    }

    override fun inflate(atBlock: ZTBlock) {
        atBlock.addBlankLine(1f)
        atBlock.addBlock(

            {
                prop().sizeRateByParent(headerSize)
                    .font(markDown.host, markDown.host.prop.markDownProp.headerFontId())
                innerContents.inflate(this)
                if (headerSize > 0) {
                    addBlankLine(0.5f)
                    addLine(lineSize, lineColor)
                    addBlankLine(1f)
                }

            },

            )
        atBlock.addBlankLine(1f)
    }

}

/*
 * Base for paragraph blocks: append collects text into src, and parse later interprets it.
 */
package com.linecorp.abc.z.spec.text.markdown

abstract class MDParaBlock(markDown: MarkDown) : MD(markDown) {
    val src = StringBuilder()
    fun append(str: String) {
        src.append(str)
    }

    abstract fun parse()

}

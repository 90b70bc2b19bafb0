/*
 * A paragraph block whose parse and inflate do nothing, so it adds no output.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDParaBlockList(markDown: MarkDown) : MDParaBlock(markDown) {
    override fun parse() {
    }

    override fun inflate(atBlock: ZTBlock) {
    }


}

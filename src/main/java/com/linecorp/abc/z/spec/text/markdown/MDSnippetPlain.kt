/*
 * Hands plain text to MDTools.parseText, which splits out URLs and **bold** runs.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDSnippetPlain(markDown: MarkDown, private val src: String) : MDSnippet(markDown) {

	override fun inflate(atBlock: ZTBlock) {
		MDTools.parseText(markDown.styler, atBlock, src)
	}

}

/*
 * Snippet built from a source string; inflate leaves the block unchanged.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDSnippetItalic(markDown: MarkDown, src: String) : MDSnippet(markDown) {

	override fun inflate(atBlock: ZTBlock) {
	}
}

/*
 * Snippet built from a source string; its inflate adds nothing to the block.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDSnippetBold(markDown: MarkDown, src: String) : MDSnippet(markDown) {

	override fun inflate(atBlock: ZTBlock) {
	}
}

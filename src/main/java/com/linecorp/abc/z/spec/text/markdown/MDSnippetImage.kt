/*
 * Adds an image to the block, using the explicit URL or reference when present and otherwise the
 * bracket text.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDSnippetImage(markDown: MarkDown, private val innerBraket: String, private val linkString: String?, private val linkTitle: String?) : MDSnippet(markDown) {

	override fun inflate(atBlock: ZTBlock) {
		if (linkString != null) {
			applyLink(atBlock, linkString)
		} else {
			applyLink(atBlock, innerBraket)
		}
	}

	/**
	 * A name known to markDown.getLink resolves to its stored link; otherwise the string itself is
	 * the image address.
	 */
	private fun applyLink(atBlock: ZTBlock, link: String) {
		val resolvedLink = markDown.getLink(link)
		atBlock.addImage(if (resolvedLink != null) resolvedLink.link else link)
	}

}

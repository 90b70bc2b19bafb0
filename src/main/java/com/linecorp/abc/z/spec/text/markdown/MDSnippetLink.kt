/*
 * Renders a link block that shows the bracket text. The target is the explicit URL or reference,
 * else the bracket text, and it is resolved through markDown.getLink when that returns an entry.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDSnippetLink(markDown: MarkDown, private val innerBraket: String, private val linkString: String?, private val linkTitle: String?) : MDSnippet(markDown) {

	override fun inflate(atBlock: ZTBlock) {
		if (linkString != null) {
			applyLink(atBlock, linkString)
		} else {
			applyLink(atBlock, innerBraket)
		}
	}

	private fun applyLink(atBlock: ZTBlock, link: String) {
		val resolvedLink = markDown.getLink(link)
		atBlock.addLinkBlock(if (resolvedLink != null) resolvedLink.link else link) {
			// The hex literal exceeds the Int range, so it is a Long, and toInt keeps its 32 bits
			// as a negative Int.
			addText(innerBraket) { color(0xFF007AFF.toInt()) }
		}
	}
}

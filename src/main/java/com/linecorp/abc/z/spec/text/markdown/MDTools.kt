/*
 * Renders plain text into a block in two passes. parseInlineLink cuts out URL-shaped matches as
 * link blocks whose visible text is the URL itself. Each stretch between those matches goes to
 * parseBold, which wraps **text** runs in bold-styled child blocks and adds the rest as plain
 * text.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock
import com.linecorp.abc.z.spec.text.ZTTStyler
import java.util.regex.Pattern

class MDTools {
	companion object {

		/**
		 * Matches 2–256 allowed characters, a dot, and 2–6 lowercase letters at a word boundary,
		 * then optional path characters. For example, in "go to example.com/a now" the match is
		 * "example.com/a".
		 */
		private val regexURL = "[https?:\\/\\/www\\.?a-zA-Z0-9\\-@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9\\-@:%_\\+.~#?&//=]*)"
		private val patternURL = Pattern.compile(regexURL)

		/**
		 * Group 2 is the inner text and may not contain '*', so "**a*b**" stays plain text.
		 */
		private val regexBold = "(\\*\\*)([^\\*]+)(\\*\\*)"
		private val patternBold = Pattern.compile(regexBold)

		fun parseText(styler: ZTTStyler, atBlock: ZTBlock, text: String) {
			parseInlineLink(styler, atBlock, text)
		}

		private fun parseInlineLink(styler: ZTTStyler, atBlock: ZTBlock, text: String) {
			val matcher = patternURL.matcher(text)
			var lastIndex = 0
			while (matcher.find()) {
				val startIndex = matcher.start()
				val endIndex = matcher.end()
				val before = text.substring(lastIndex, startIndex)
				val link = matcher.group()
				parseBold(styler, atBlock, before)
				atBlock.addLinkBlock(link) { addText(link) }
				lastIndex = endIndex
			}
			val s = text.substring(lastIndex)
			parseBold(styler, atBlock, s)
		}

		private fun parseBold(styler: ZTTStyler, atBlock: ZTBlock, text: String) {
			val matcher = patternBold.matcher(text)
			var lastIndex = 0
			while (matcher.find()) {
				val startIndex = matcher.start()
				val endIndex = matcher.end()
				val before = text.substring(lastIndex, startIndex)
				val boldText = matcher.group(2)
				// before is empty when a match starts right at lastIndex.
				atBlock.addText(before)
				atBlock.addBlock {
					styler.toBold(prop())
					addText(boldText)
				}
				lastIndex = endIndex
			}
			val s = text.substring(lastIndex)
			atBlock.addText(s)
		}

	}


}

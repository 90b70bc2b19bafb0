/*
 * Splits a paragraph's src into inline snippets. parse scans for unescaped '[' and hands each one
 * to findLink, which recognises the inline [text](url "title"), reference [text][ref] and bare
 * [text] forms. Any text before a recognised link is stored as a plain snippet, followed by a link
 * or image snippet. Text after the last link becomes the final plain snippet. inflate renders the
 * snippets into a block in source order, so parse has to run first.
 */
package com.linecorp.abc.z.spec.text.markdown

import com.linecorp.abc.z.spec.text.ZTBlock

class MDParaBlockPlain(markDown: MarkDown) : MDParaBlock(markDown) {

	/**
	 * parse only appends to this list and does not clear it.
	 */
	private val snippets: ArrayList<MDSnippet> = ArrayList()

	override fun parse() {
		// Start of the src text not yet emitted. It moves past each consumed link.
		var lastIndex = 0
		val srcLength = src.length

		// Emits src from lastIndex up to the given index as plain text, then adds the snippet.
		// lastIndex is read from the enclosing parse at the moment of the call.
		fun addSnippet(bekkEtIndex: Int, snippet: MDSnippet) {
			snippets.add(MDSnippetPlain(markDown, src.substring(lastIndex, bekkEtIndex)))
			snippets.add(snippet)
		}

		fun addLinkSnippet(bekkEtIndex: Int, innerBraket: String, linkStr: String?, linkTitle: String?) {
			// A '!' directly before '[' makes an image, and the plain text stops before the '!' so
			// the marker is not printed. The > 0 check keeps index -1 from being read.
			if (bekkEtIndex > 0 && src[bekkEtIndex - 1] == '!') {
				addSnippet(bekkEtIndex - 1, MDSnippetImage(markDown, innerBraket, linkStr, linkTitle))
			} else {
				addSnippet(bekkEtIndex, MDSnippetLink(markDown, innerBraket, linkStr, linkTitle))
			}
		}

		// Returns the index of the last character the link syntax used, or bekkEtIndex when no
		// link form fits.
		fun findLink(bekkEtIndex: Int): Int {
			// 괄호 검색
			val innerBracketIndex = escapeIndexOf(src, ']', bekkEtIndex + 1)
			if (innerBracketIndex > bekkEtIndex) {
				val innerBraket = src.substring(bekkEtIndex + 1, innerBracketIndex)
				var braktIndex = innerBracketIndex + 1
				if (braktIndex < srcLength) {
					when (src[braktIndex]) {
						'(' -> {
							var linkStr = StringBuilder()
							var linkLastIndex = -1
							var parenthIndex = braktIndex + 1
							while (parenthIndex < srcLength) {
								val c = src[parenthIndex]
								if (c != ' ' && c != ')' && c != '"') {
									linkStr.append(c)
									parenthIndex += 1
								} else {
									linkLastIndex = parenthIndex
									break
								}
							}
							// If no space, ')' or '"' appears before the end of src, the URL never
							// closes and this is not a link.
							if (linkLastIndex <= 0) { return bekkEtIndex }
							parenthIndex = linkLastIndex
							if (src[parenthIndex] == ' ') {
								parenthIndex = skipSpace(src, parenthIndex)
							}
							if (parenthIndex >= srcLength) { return bekkEtIndex }
							val endChar = src[parenthIndex]
							if (escapeCharIs(src, ')', parenthIndex)) {
								addLinkSnippet(bekkEtIndex, innerBraket, linkStr.toString(), null)
								return parenthIndex
							} else if (escapeCharIs(src, '"', parenthIndex)) {
								var quoteIndex = parenthIndex + 1
								val linkTitleIndex = escapeIndexOf(src, '"', quoteIndex)
								if (linkTitleIndex <= parenthIndex) { return bekkEtIndex }
								quoteIndex = skipSpace(src, linkTitleIndex)
								if (quoteIndex >= srcLength) { return bekkEtIndex }
								if (escapeCharIs(src, ')', quoteIndex)) {
									val linkTitle = src.substring(parenthIndex + 1, linkTitleIndex)
									addLinkSnippet(bekkEtIndex, innerBraket, linkStr.toString(), linkTitle)
									return quoteIndex
								}
							}
						}
						'[' -> {
							val linkLastIndex = escapeIndexOf(src, ']', braktIndex)
							if (linkLastIndex > braktIndex) {
								val linkStr = src.substring(braktIndex + 1, linkLastIndex)
								addLinkSnippet(bekkEtIndex, innerBraket, linkStr, null)
								return linkLastIndex
							}
						}
						else -> {
							// Any other character after ']' makes a bare [text] link with no
							// target, so the snippet falls back to the bracket text.
							addLinkSnippet(bekkEtIndex, innerBraket, null, null)
							return innerBracketIndex
						}
					}
				} else {
					addLinkSnippet(bekkEtIndex, innerBraket, null, null)
					return innerBracketIndex
				}
			}
			return bekkEtIndex
		}

		var i = 0
		while (i < srcLength) {
			if (escapeCharIs(src, '[', i)) {
				val findLinkResult = findLink(i)
				// Example: in "x [a](u) y", findLink(2) emits plain "x " and a link, then returns
				// 7. lastIndex becomes 8 and scanning resumes at 8, which leaves " y" for the
				// tail.
				if (findLinkResult > i) {
					lastIndex = findLinkResult + 1
					i = findLinkResult
				}
			}
			i += 1
		}
		// Trailing whitespace is trimmed only from this last piece.
		snippets.add(MDSnippetPlain(markDown, src.substring(lastIndex).trimEnd()))
	}

	override fun inflate(atBlock: ZTBlock) {
		snippets.forEach { it.inflate(atBlock) }
	}
}

/*
 * Base for inline paragraph pieces; subclasses render themselves via inflate.
 */
package com.linecorp.abc.z.spec.text.markdown

abstract class MDSnippet(markDown: MarkDown) : MD(markDown) {


}

/*
 * Hooks for styling a property as bold or italic; the default implementations leave it unchanged.
 */
package com.linecorp.abc.z.spec.text

open class ZTTStyler {
    open fun toBold(prop: ZTTextProperty) {}
    open fun toItalic(prop: ZTTextProperty) {}
}

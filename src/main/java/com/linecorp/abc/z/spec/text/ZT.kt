/*
 * Base node of the text tree; each node owns a property layer that falls back to its parent's
 * layer for unset values.
 */
package com.linecorp.abc.z.spec.text

abstract class ZT(parentProp: ZTTextProperty) {
    private val myProp = ZTTextPropertySub(parentProp)

    abstract fun getPlainText(): String
    fun prop() = myProp
    fun prop(p: ZTTextPropertySub) {
        myProp.prop(p)
    }
}

/*
 * Setters call changed() only while isAlive() holds, then drop dead listeners.
 */
package com.linecorp.abc.z.spec

abstract class ZUnitChangedListener {

    abstract fun isAlive(): Boolean
    abstract fun changed(beforeValue: Float, newValue: Float)

}

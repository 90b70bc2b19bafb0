/*
 * Adapts a lambda to ZValue; get() invokes it on each call.
 */
package com.linecorp.abc.z.spec.computer

class ZValueGetter(private val getter: () -> Float): ZValue {

    override fun get(): Float = getter()

}

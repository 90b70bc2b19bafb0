/*
 * ZValue whose get() returns the constant passed at construction.
 */
package com.linecorp.abc.z.spec.computer

class ZValueConst(private val constValue: Float): ZValue {

    override fun get(): Float = constValue

}

/*
 * Reads both operands afresh on every get(), left first, and combines them through compute().
 */
package com.linecorp.abc.z.spec.computer

abstract class ZValueComputer(private val left: ZValue, private val right: ZValue): ZValue {

    fun getLeft(): ZValue = left
    fun getRight(): ZValue = right

    override fun get(): Float = compute(left.get(), right.get())

    abstract fun compute(lValue: Float, rValue: Float): Float

}

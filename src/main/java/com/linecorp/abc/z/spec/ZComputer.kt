/*
 * Combines two ZGetter sources into one value: get() reads left, then right, on every call and
 * passes both to compute().
 */
package com.linecorp.abc.z.spec

abstract class ZComputer private constructor(private val left: ZGetter, private val right: ZGetter): ZGetter() {

    override fun get(): Float {
        return compute(left.get(), right.get())
    }

    abstract fun compute(lValue: Float, rValue: Float): Float

    class Plus: ZComputer {
        constructor(left: ZGetter, right: ZGetter): super(left, right)
        /**
         * The fixed number is wrapped in ZUnit.Constant, so that operand never changes.
         */
        constructor(left: ZGetter, rValue: Float): this(left, ZUnit.Constant(rValue))

        override fun compute(lValue: Float, rValue: Float): Float = lValue + rValue
    }
}

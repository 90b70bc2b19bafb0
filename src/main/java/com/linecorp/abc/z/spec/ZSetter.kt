/*
 * Abstract write target; set(v) receives each new Float value.
 */
package com.linecorp.abc.z.spec

abstract class ZSetter {

    abstract fun set(v: Float)

}

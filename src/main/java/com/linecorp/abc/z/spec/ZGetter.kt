/*
 * Abstract read-only source whose get() yields the current Float value.
 */
package com.linecorp.abc.z.spec

abstract class ZGetter {

    abstract fun get(): Float

}

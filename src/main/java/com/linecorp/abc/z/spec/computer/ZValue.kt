/*
 * Interface for anything whose get() supplies a Float on demand.
 */
package com.linecorp.abc.z.spec.computer

interface ZValue {

    fun get(): Float

}

/*
 * Holds ZResource instances by string key in a Hashtable, and makeKey turns any string into a key
 * through ZFunc.toMD5.
 */
package com.linecorp.abc.z.res

import com.linecorp.abc.z.ZFunc
import java.util.Hashtable

class ZResourcePoolStorage {
    private val ResourceByKey = Hashtable<String, ZResource>()


    internal fun makeKey(str: String): String {
        return ZFunc.toMD5(str)
    }

    private fun trace() {
    }

    internal operator fun get(key: String):ZResource? {
        val res = this.ResourceByKey[key]
        return res;
    }

    internal fun put(key: String, res: ZResource) {
        // A second put with the same key replaces the earlier resource.
        this.ResourceByKey[key] = res
    }
}

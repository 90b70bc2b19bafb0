/*
 * Produces list items that are made exactly once: makeIt ignores its argument and defers to
 * makeOnce, and canMake stops further making once the inherited index reaches 1. The companion
 * wraps a space or a lambda into anonymous subclasses.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZCompSpace
import com.linecorp.abc.z.ZComponent

// make only once.
abstract class VListItemMakerOnce(
    slideDyUnit: Float =defaultSlideDyUnit
): VListItemMaker(
    slideDyUnit
) {
    override fun canMake() = index < 1
    override fun makeIt(index: Int): ZComponent? = makeOnce()

    abstract fun makeOnce(): ZComponent

    companion object {
        /**
         * The space is 1 unit wide and size tall.
         */
        fun SpaceMaker(vHost: ViewHost, size: Float): VListItemMaker = object : VListItemMakerOnce() {
            override fun makeOnce(): ZComponent = ZCompSpace(vHost, 1F, size)
        }
        fun OnceMaker(vHost: ViewHost, make: ()-> ZComponent): VListItemMaker = object : VListItemMakerOnce() {
            override fun makeOnce(): ZComponent = make()
        }
        fun OnceMaker(vHost: ViewHost, slideDyUnit: Float, make: ()-> ZComponent): VListItemMaker = object : VListItemMakerOnce(slideDyUnit) {
            override fun makeOnce(): ZComponent = make()
        }
    }
}

/*
 * Base for producing list items one at a time. make() passes the current index to makeIt and
 * advances the index only when an item comes back, so a null result retries the same index later.
 * A single trailing view is offered once through _makeLastView. Waiter makes no items and reports
 * it can make more until toReady is called.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.z.ZComponent

abstract class VListItemMaker {
    companion object {
        val defaultSlideDyUnit = 1F
    }

    constructor(slideDyUnit: Float = defaultSlideDyUnit) {
        this.slideDyUnit = slideDyUnit
    }

    protected var index = 0

    fun make() : ZComponent? {
        val item = makeIt(index);
        if(item != null) {
            index++
        }
        return item
    }

    abstract fun canMake() : Boolean
    protected abstract fun makeIt(index: Int) : ZComponent?
    open fun makeLastView() : ZComponent? {
        return null
    }

    private var lastViewIsMaden = false
    fun canMakeLastView() : Boolean { return !lastViewIsMaden }
    fun _makeLastView() : ZComponent? {
        // The flag is set before the subclass hook runs, so canMakeLastView turns false even if
        // makeLastView returns null.
        lastViewIsMaden = true
        return makeLastView()
    }

    val slideDyUnit : Float


    class Waiter : VListItemMaker() {
        override fun canMake() : Boolean {
            // Reports more to come until toReady, while never producing an item.
            return !isReady
        }

        override fun makeIt(index: Int): ZComponent? {
            return null
        }

        private var isReady = false
        fun toReady() {
            isReady = true
        }
    }
}

/*
 * Turns items taken from a stream into list components. One item is held in currentData until
 * makeUI returns a component for it, so an item whose UI cannot be built yet is retried instead of
 * dropped. Making stays possible until the stream is closed.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.vvid.vi.VIStream
import com.linecorp.abc.z.ZComponent

abstract class VListItemMakerByStream<T>  : VListItemMaker {
    private val stream : VIStream<T>

    constructor(stream: VIStream<T>, slideDyUnit: Float = 10F) : super(slideDyUnit) {
        this.stream = stream
    }

    public override fun canMake() : Boolean {
        return !stream.isClosed();
    }

    private var currentData: T? = null
    override fun makeIt(index: Int): ZComponent? {
        // A new item is fetched only after the previous one was turned into UI; a null from the
        // stream leaves currentData empty and makeIt returns null.
        if(currentData == null) {
            currentData = stream.getNext()
        }

        currentData?.let{
            val ui = makeUI(it)

            if(ui != null) {
                currentData = null
                return ui
            }
        }

        return null
    }

    abstract fun makeUI(data: T) : ZComponent?
}

/*
 * Keeps an ordered list of ZCompLayer objects, and calls a layer's onAttached right after
 * inserting it and its onDetached right after removing it. Indexed reads, indexOf and iteration
 * read the list without calling the layer.
 */
package com.linecorp.abc.z

class ZHostLayerStack {
    private val Layers = arrayListOf<ZCompLayer>()
    var size: Int
        get() = Layers.size
        /**
         * The setter ignores its value, so size always reports the list's current length.
         */
        private set(value) {}

    operator fun get(position: Int) = Layers.get(position)

    // Read-only iterator over the layers counted when it was created
    operator fun iterator(): Iterator<ZCompLayer> = object : Iterator<ZCompLayer> {
        val start = 0
        val size = Layers.size
        var index = start

        override fun hasNext() = index < size

        override fun next() = Layers[index++]
    }

    fun indexOf(element: ZCompLayer) = Layers.indexOf(element)

    fun add(element: ZCompLayer) {
        Layers.add(element)
        element.onAttached()
    }

    fun add(index: Int, element: ZCompLayer) {
        Layers.add(index, element)
        element.onAttached()
    }

    fun remove(element: ZCompLayer) {
        Layers.remove(element)
        element.onDetached()
    }

    fun removeAt(index: Int): ZCompLayer {
        val layer = Layers.removeAt(index)
        layer.onDetached()
        return layer
    }

}

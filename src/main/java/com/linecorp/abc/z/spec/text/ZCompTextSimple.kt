/*
 * Wraps one text entity as a component. The primary constructor looks up the font id in the host's
 * font pool and builds a ZEntityText from the size, font, color, optional letter spacing and text.
 * It then hands that entity and the optional sizeFixedAfter callback to the base component.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZEntityText
import com.linecorp.abc.z.ZHost

class ZCompTextSimple(
    host: ZHost,
    fontSize: Float,
    fontId: Int,
    color: Int,
    letterSpacing: Float?,
    text: String,
    sizeFixedAfter: ((ZCompEntity) -> Unit)? = null
) : ZCompEntity(host, ZEntityText(host, fontSize, host.resourcePool.fontPool.get(fontId), color, letterSpacing, text), sizeFixedAfter) {

    /**
     * Same as the primary constructor with letter spacing passed as null.
     */
    constructor(
        host: ZHost,
        fontSize: Float,
        fontId: Int,
        color: Int,
        text: String,
        sizeFixedAfter: ((ZCompEntity) -> Unit)? = null
    ) : this(host, fontSize, fontId, color, null, text, sizeFixedAfter)

    /**
     * Does nothing when the entity is not a ZEntityText.
     */
    fun changeColor(color: Int) {
        (entity as? ZEntityText)?.changeColor(color)
    }
}

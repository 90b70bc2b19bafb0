/*
 * Declares one callback, showCard, for implementers to provide.
 */
package com.linecorp.abc.vvid_view.model

interface VMInterface {
    fun showCard()
}

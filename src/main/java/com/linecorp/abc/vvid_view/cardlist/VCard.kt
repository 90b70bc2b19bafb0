/*
 * Declares a ZComponent subclass of the given size that adds no members.
 */
package com.linecorp.abc.vvid_view.cardlist

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost

class VCard constructor(
    host: ZHost,
    width: Float,
    height: Float
) : ZComponent(host, width, height) {
}

/*
 * Base for particle pools that holds the host, the live component and the card size; shortSize is
 * the smaller card side.
 */
package com.linecorp.abc.vvid_view.card.effect.longpress.filter._particles

import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZHost

abstract class ParticlePoolAbstract(val host: ZHost, val liveHost: ZComponent, val cardWidth: Float, val cardHeight: Float) {
    val shortSize = if (cardWidth < cardHeight) cardWidth else cardHeight
}

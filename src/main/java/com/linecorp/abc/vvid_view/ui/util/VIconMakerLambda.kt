/*
 * Given a color, returns a factory that builds a ZPathPack from the icon's svgString in that
 * color.
 */
package com.linecorp.abc.vvid_view.ui.util

import com.linecorp.abc.z.spec.path.ZPath
import com.linecorp.abc.z.spec.path.ZPathPack

private class VIconMakerLambda(private val icon: VIcon): (Int) -> () -> ZPathPack {
    override fun invoke(color: Int): () -> ZPathPack {
        // Each call of the returned lambda builds a new pack.
        return { ZPathPack.VPathPackBuilder().add(ZPath(icon.svgString, color)).build() }
    }
}

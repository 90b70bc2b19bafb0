/*
 * Layer that exposes its view host, plus left and right default margins that are both computed by
 * size from the same design value of 16.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZCompLayer

open class VNormalLayer(val viewHost: ViewHost, layerWidth: Float, layerHeight: Float, enableTouchPassLowerLayer: Boolean = false)  : ZCompLayer(viewHost, layerWidth, layerHeight, enableTouchPassLowerLayer) {
    val defaultLeftMargin = size(16f)
    val defaultRightMargin = size(16f)
}

/*
 * Modal layer whose inner content is a list filling the given inner area; the list gets its item
 * makers by forwarding its initItemMakers hook to the subclass's InitItemMakers.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VLoadingRenderer
import com.linecorp.abc.z.ZComponent
import java.util.ArrayList

abstract class VModalLayerList(viewHost: ViewHost, bgColor: VColor, marginHorizontal: Float = viewHost.computeSizeByDesign(16f), val refreshable: Boolean = false) : VModalLayer(viewHost, bgColor, marginHorizontal) {

    override fun makeInnerContents(innerWidth: Float, innerHeight: Float): ZComponent {

        val list = object : VVBaseList(viewHost, innerWidth, innerHeight) {
            override fun initItemMakers() = InitItemMakers(innerWidth, innerHeight)
        }
        // Refresh is enabled only when the constructor's refreshable flag is true, and the refresh
        // sign colour follows whether bgColor is bright.
        list.setRefreshable(refreshable, VLoadingRenderer.ComputeRefreshSignColor(bgColor.isBright()))
        return list
    }


    abstract fun InitItemMakers(innerWidth: Float, innerHeight: Float): ArrayList<VListItemMaker>
}

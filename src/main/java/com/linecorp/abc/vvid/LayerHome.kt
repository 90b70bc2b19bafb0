package com.linecorp.abc.vvid

import com.linecorp.abc.vvid_view.ui.VListItemMaker
import com.linecorp.abc.vvid_view.ui.VSubLayerList

/**
 * The first layer: the app's list page.
 */
class LayerHome(viewHost: AppViewHost) : VSubLayerList(viewHost, viewHost.getResouceString(R.string.app_name)) {
    override fun MakeListItemMakers(): ArrayList<VListItemMaker> = ArrayList()
}

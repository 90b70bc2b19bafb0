/*
 * Scene with the empty-system background that holds one CardList; bottomMenuHeight and cardY are
 * declared before the init block so they are set when CardList's constructor reads them.
 */
package com.linecorp.abc.vvid_view.cardlist

import com.linecorp.abc.vvid_view.ui.VNormalScene
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.z.ZComponent

class CardListScene constructor(
    vLayer: LayerCardList,

    width: Float,
    height: Float,

    fromCardComp: ZComponent,

    initCardData: ACardViewData
) : VNormalScene(vLayer, Prop.Builder(vLayer.viewHost)
    .backgroundColor(VColor.systemEmpty)
    .build()) {
    private val fromCardComp = fromCardComp
    val bottomMenuHeight = size(90f)
    val cardY = mainHeaderBottom() - size(1f)

    init {
        addChild(CardList(this, width, height, initCardData))
    }
}

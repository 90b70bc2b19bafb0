package com.linecorp.abc.vvid

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_view.ui.VClickWrapper
import com.linecorp.abc.vvid_view.ui.VListItemMaker
import com.linecorp.abc.vvid_view.ui.VNormalLayer
import com.linecorp.abc.vvid_view.ui.VVButton
import com.linecorp.abc.vvid_view.ui.util.VColor
import com.linecorp.abc.vvid_view.ui.util.VFont
import com.linecorp.abc.vvid_view.ui.util.VImage
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZConst

/** A listener of a server call that hands on its data mapped, or shows the error dialog. */
fun <T, R> AppViewHost.answer(map: (T) -> R, action: (R) -> Unit) = object : ServerApi.OnApiListener<T> {
    override fun onResponse(data: T) = action(map(data))
    override fun onError(t: ResponseError) = showError(t.errorMessage ?: t.code.value)
}

/**
 * The rows of a list that the server gives: the list's loading sign shows until [load] hands the
 * items on, then one row each.
 */
class AppListMaker<T>(load: ((List<T>) -> Unit) -> Unit, private val row: (T) -> ZComponent) : VListItemMaker() {
    private var items: List<T>? = null

    init {
        load { items = it }
    }

    override fun canMake() = items?.let { index < it.size } ?: true

    override fun makeIt(index: Int): ZComponent? = items?.let { row(it[index]) }
}

/** Shows the component [comp] makes on a full-screen layer of its own, added on top. */
fun AppViewHost.showOnLayer(comp: (VNormalLayer) -> ZComponent) = object : VNormalLayer(this, width(), height()) {}.also {
    it.currentScene.addChild(comp(it))
    addLayer(it)
}

/** A tappable row of [width]: an image (if any) and a text, with [trailing] (if any) at its right end, and a gap below. */
fun AppViewHost.row(width: Float, imageUrl: String?, text: String, trailing: ZComponent? = null, action: (VClickWrapper) -> Unit): ZComponent {
    val button = VVButton.Builder(this)
        .backgroundColor(VColor.backgroundTertiary)
        .apply { imageUrl?.let { image(object : VImage(VImage.Type.Url, it) {}, computeSizeByDesign(56f)).spaceImageAfter(computeSizeByDesign(12f)) } }
        .text(VFont.title16, VColor.labelPrimary, text)
        .horizontalAlign(ZConst.AlignHorizontal.Left)
        .build(width, computeSizeByDesign(72f), computeSizeByDesign(8f))
    trailing?.let {
        it.makeSetter(ZComponent.SingleValuePropertyType.X).set(width - it.width() - computeSizeByDesign(12f))
        it.makeSetter(ZComponent.SingleValuePropertyType.Y).set((button.height() - it.height()) / 2f)
        button.addChild(it)
    }
    return ZCompLayoutVertical(this, width).addChildAnd(VClickWrapper(this, button, action)).addSpaceAnd(computeSizeByDesign(8f))
}

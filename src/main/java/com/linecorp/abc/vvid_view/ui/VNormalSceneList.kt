/*
 * Builds a scene whose body holds one scrolling list placed below the header. The list's size and
 * refresh options come from a ListProp made with its Builder. The init block first sizes the list
 * from the scene's width and height, less the margins, the header and the bottom margin. It then
 * creates an anonymous list that asks the subclass for its item makers, places the refresh sign in
 * the main or sub title band, and adds the list to the body pane. Refresh actions, monitors and
 * scroll listeners set on the scene pass straight through to that list.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.model.VMonitor
import com.linecorp.abc.vvid_view.ui.util.VLoadingRenderer
import com.linecorp.abc.z.ZCompScrollPane
import com.linecorp.abc.z.ZComponent

abstract class VNormalSceneList(
    vLayer: VNormalLayer,
    sceneProp: VNormalScene.Prop,
    listProp: ListProp
) : VNormalScene(vLayer, sceneProp) {

    /**
     * Chooses which header band holds the refresh sign; the init block maps each value to a top
     * offset and height.
     */
    enum class RefreshSignArea {
        MainTitle,
        SubTitle,
    }

    /**
     * Settings stay fixed once built, and the private constructor means instances come only from
     * Builder.build.
     */
    class ListProp private constructor(
        val listMarginBottom: Float,
        val isFullList: Boolean,
        val isHeaderScroll: Boolean,
        val isRefreshable:Boolean,
        val refreshCircleColor:Int,
        val refreshAreaType:RefreshSignArea)
    {
        /**
         * Each setter stores one value and returns the same builder so calls can be chained;
         * values never set keep the defaults below when build is called.
         */
        class Builder(val viewHost: ViewHost) {
            private var _listMarginBottom: Float = 0f
            private var _isFullList: Boolean = false
            private var _isHeaderScroll: Boolean = false
            private var _isRefreshable:Boolean = false
            private var _refreshCircleColor:Int = VLoadingRenderer.defaultRefreshSignColor
            private var _refreshAreaType:RefreshSignArea = RefreshSignArea.MainTitle


            fun listMarginBottom(listMarginBottom: Float): Builder {
                this._listMarginBottom = listMarginBottom
                return this
            }

            fun setFullList(value: Boolean): Builder {
                this._isFullList = value
                return this
            }

            fun setHeaderScroll(value: Boolean): Builder {
                this._isHeaderScroll = value
                return this
            }

            fun setRefreshable(value: Boolean): Builder {
                this._isRefreshable = value
                return this
            }

            fun setRefreshCircleColor(color: Int): Builder {
                this._refreshCircleColor = color
                return this
            }

            fun setRefreshAreaType(areaType: RefreshSignArea): Builder {
                this._refreshAreaType = areaType
                return this
            }

            fun build(): ListProp {
                return ListProp(_listMarginBottom, _isFullList, _isHeaderScroll, _isRefreshable, _refreshCircleColor, _refreshAreaType)
            }
        }
    }

    private val headerHeight: Float
    val listWidth: Float
    private val listHeight: Float
    private val list: VVBaseList

    init {
        // A full list gets no header gap, so it starts at the top of the body: with height 800,
        // header 100 and bottom margin 20 the list is 680 tall, or 780 as a full list.
        this.headerHeight = if (listProp.isFullList) 0f else usedHeaderHeight
        this.listWidth = width() - marginLeft - marginRight
        this.listHeight = height() - headerHeight - listProp.listMarginBottom

        // The anonymous subclass answers initItemMakers by calling this scene's abstract
        // makeListItemMakers, so each concrete scene decides the list's rows.
        this.list = object : VVBaseList(vLayer.viewHost, listWidth, listHeight) {
            override fun initItemMakers(): ArrayList<VListItemMaker> {
                return this@VNormalSceneList.makeListItemMakers()
            }
        }

        var signMarginTop = 0f
        var signHeight = 0f
        // MainTitle puts the band just below the status bar with the main header's height;
        // SubTitle starts below both status bar and main header with the sub header's height. For
        // example, status 24 and main header 56 give MainTitle a top of 24 and a middle of 52.
        when(listProp.refreshAreaType) {
            RefreshSignArea.MainTitle -> {
                signMarginTop = vLayer.viewHost.SIZE_STATUS_HEIGHT
                signHeight = vLayer.viewHost.SIZE_MAIN_HEADER
            }
            RefreshSignArea.SubTitle -> {
                signMarginTop = vLayer.viewHost.SIZE_STATUS_HEIGHT+ vLayer.viewHost.SIZE_MAIN_HEADER
                signHeight = vLayer.viewHost.SIZE_SUB_HEADER
            }
        }

        // the refresh sign is centered vertically in the chosen title area
        list.setRefreshable(listProp.isRefreshable, listProp.refreshCircleColor, signMarginTop, signMarginTop + signHeight/2f)

        // The Y offset equals the header gap taken out of listHeight above, so the list ends
        // listMarginBottom above the body's bottom.
        list.makeSetter(ZComponent.SingleValuePropertyType.X).set(marginLeft)
        list.makeSetter(ZComponent.SingleValuePropertyType.Y).set(headerHeight)
        this@VNormalSceneList.paneBody.addChild(list)


        // With header scrolling on, every vertical scroll offset of the list is passed to
        // setHeaderScroll.
        if (listProp.isHeaderScroll) {
            addListScrolledListener(object: ZCompScrollPane.ScrolledListenerOnlyTY() {
                override fun scrolledTY(ty: Float) {
                    setHeaderScroll(ty)
                }
            })
        }
    }

    /**
     * Slides the list back to offset 0; it is open so subclasses can add their own reset steps.
     */
    open fun rewindList() {
        list.slide(0f)
    }

    fun setRefreshAction(action: ()->Unit) {
        list.setRefreshAction(action)
    }

    abstract fun makeListItemMakers(): ArrayList<VListItemMaker>

    /**
     * The monitor goes to the inner list as its refresh monitor.
     */
    fun setMonitor(monitor: VMonitor) {
        list.setRefreshMonitor(monitor)
    }

    fun addListScrolledListener(listener: ZCompScrollPane.ScrolledListener) {
        list.addScrollListener(listener)
    }
}

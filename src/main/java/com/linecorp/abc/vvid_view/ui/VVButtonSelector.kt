/*
 * Stacks an "enabled" and a "disabled" version of a button and shows only the one that matches
 * enable. Each version can be wrapped in VClickWrapper, with clickInterval, so that clicks reach
 * clickAction. Both child setters re-apply initEnable, so they may be called in either order.
 */
package com.linecorp.abc.vvid_view.ui

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZCompLayoutStack
import com.linecorp.abc.z.ZComponent

class VVButtonSelector(
    private val viewHost: ViewHost,
    private val initEnable: Boolean = true,
    private val enableClickable: Boolean = true,
    private val disableClickable: Boolean = false,
    private val clickInterval: Long = 0L,
    private val clickAction: (VClickWrapper) -> Unit
) :
    ZCompLayoutStack(viewHost) {

    var enable: Boolean = true
        set(value) {
            // Null versions are skipped, so the flag can be set before either child exists.
            componentEnable?.apply { setVisible(value) }
            componentDisable?.apply { setVisible(!value) }

            field = value
        }

    private var componentDisable: ZComponent? = null
    private var componentEnable: ZComponent? = null

    fun setEnableChildAnd(enableChild: ZComponent): VVButtonSelector {
        componentEnable = addClickableComponent(enableChild, enableClickable)
        // Re-applying initEnable here gives the new child the right visibility, but it also resets
        // any enable value set earlier.
        enable = initEnable

        return this
    }

    fun setDisableChildAnd(disableChild: ZComponent): VVButtonSelector {
        componentDisable = addClickableComponent(disableChild, disableClickable)
        enable = initEnable

        return this
    }

    /**
     * When wrapped, the wrapper is added and returned, so the enable setter toggles the wrapper's
     * visibility, not the original component's.
     */
    private fun addClickableComponent(component: ZComponent, clickable: Boolean): ZComponent {
        val resultComponent = if (clickable) {
            VClickWrapper(viewHost, component, clickInterval) {
                clickAction(it)
            }
        } else {
            component
        }

        addChild(resultComponent)

        return resultComponent
    }
}

/*
 * Defines what each login provider implements: LoginModule stores plugins keyed by
 * getPluginType(), then routes login, refresh and logout to them.
 */
package com.linecorp.abc.login.plugin

import android.content.Context

abstract class BaseLoginPlugin {
    abstract fun getPluginType(): LoginModule.PluginType

    abstract fun proceedLogin(
        context: Context, data: HashMap<String, String>?, callback: LoginModule.OnLoginCallback?
    )

    abstract fun proceedRefreshLogin(
        refreshToken: String, callback: LoginModule.OnRefreshLoginCallback?
    )

    /**
     * LoginModule clears its cached login result only when this callback receives true.
     */
    abstract fun proceedLogout(
        context: Context, accessToken: String, refreshToken: String?, callback: (Boolean) -> Unit
    )

    abstract fun proceedUnregister(context: Context, callback: (Boolean) -> Unit)
}

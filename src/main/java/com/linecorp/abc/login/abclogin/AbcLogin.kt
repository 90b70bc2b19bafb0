package com.linecorp.abc.login.abclogin

import com.linecorp.abc.login.abclogin.internal.AbcLoginPlugin
import com.linecorp.abc.login.plugin.LoginModule

class AbcLogin {
    companion object {
        // use to initialize the configuration by registering the AbcLogin plugin
        fun create(config: AbcAuthenticationConfig) {
            // Each call registers another plugin instance, and nothing here checks for an existing
            // one.
            LoginModule.getInstance().addPlugin(AbcLoginPlugin(config = config))
        }
    }
}

/*
 * Wraps the config in a Google plugin and adds it to the shared LoginModule, replacing any plugin
 * stored under that type.
 */
package com.linecorp.abc.login.google

import com.linecorp.abc.login.google.internal.GoogleLoginPlugin
import com.linecorp.abc.login.plugin.LoginModule

public class GoogleLogin {
    companion object {
        fun create(config: GoogleAuthenticationConfig) {
            LoginModule.getInstance().addPlugin(GoogleLoginPlugin(config))
        }
    }
}

/*
 * Adds a LINE plugin to the shared LoginModule, built from the channel ID and the optional config.
 */
package com.linecorp.abc.login.line

import com.linecorp.abc.login.line.internal.LineLoginPlugin
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import java.util.Arrays

public class LineLogin {
    companion object {
        fun create(channelId: String, config: LineAuthenticationConfig?, params: LineAuthenticationParams?) {
            var tempParams = params
            // When params is null, the default asks only for the profile scope; non-null params
            // pass through unchanged.
            if (tempParams == null) {
                tempParams = LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .build()
            }
            LoginModule.getInstance().addPlugin(LineLoginPlugin(channelId, config, tempParams))
        }
    }
}

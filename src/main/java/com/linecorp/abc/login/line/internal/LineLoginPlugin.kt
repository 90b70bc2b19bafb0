// Stand-in for LINE Login through the LINE SDK: the LINE sign-in service can't be reached here, so
// the tokens and the profile come from StandInLoginPlugin ("line-<32 hex>", see there).
package com.linecorp.abc.login.line.internal

import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.internal.StandInLoginPlugin
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams

internal class LineLoginPlugin(
    val channelId: String, val config: LineAuthenticationConfig?, val params: LineAuthenticationParams
) : StandInLoginPlugin(LoginModule.PluginType.LINE)

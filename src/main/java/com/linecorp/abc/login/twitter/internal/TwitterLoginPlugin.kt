// Stand-in for Twitter sign-in (OAuth 1.0a): api.twitter.com can't be reached here, so the tokens
// and the profile come from StandInLoginPlugin ("twitter-<32 hex>", see there).
package com.linecorp.abc.login.twitter.internal

import android.content.Context
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.internal.StandInLoginPlugin

internal class TwitterLoginPlugin(
    val context: Context, val consumerKey: String, val consumerSecret: String, val callbackUrl: String
) : StandInLoginPlugin(LoginModule.PluginType.TWITTER)

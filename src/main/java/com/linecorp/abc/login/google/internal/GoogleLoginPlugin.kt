// Stand-in for Google sign-in: the Google OAuth service can't be reached here, so the tokens and
// the profile come from StandInLoginPlugin ("google-<32 hex>", see there).
package com.linecorp.abc.login.google.internal

import com.linecorp.abc.login.google.GoogleAuthenticationConfig
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.internal.StandInLoginPlugin

internal class GoogleLoginPlugin(val config: GoogleAuthenticationConfig) : StandInLoginPlugin(LoginModule.PluginType.GOOGLE)

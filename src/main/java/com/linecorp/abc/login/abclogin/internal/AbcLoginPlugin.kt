// Stand-in for the ABC account server's login client: the server can't be reached here, so the
// tokens come from StandInLoginPlugin ("abc-<provider>-<32 hex>", see there); no profile.
package com.linecorp.abc.login.abclogin.internal

import com.linecorp.abc.login.abclogin.AbcAuthenticationConfig
import com.linecorp.abc.login.abclogin.AbcLoginRequest
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.internal.StandInLoginPlugin
import com.linecorp.abc.login.plugin.model.LoginProfile

internal class AbcLoginPlugin(val config: AbcAuthenticationConfig) : StandInLoginPlugin(LoginModule.PluginType.ABC) {
    override fun subjectOf(data: HashMap<String, String>?): String? =
        data?.let { AbcLoginRequest.fromData(it) }?.let { "abc-${it.loginProvider.value}" }

    override fun profileOf(subject: String): LoginProfile? = null
}

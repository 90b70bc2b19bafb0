package com.linecorp.abc.login.plugin.internal

import android.content.Context
import com.linecorp.abc.login.plugin.BaseLoginPlugin
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.model.LoginCredential
import com.linecorp.abc.login.plugin.model.LoginProfile
import com.linecorp.abc.login.plugin.model.LoginResult
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Stand-in for the sign-in services behind the login plugins (the ABC account server, LINE, Google,
 * Twitter), which can't be reached here. It issues the tokens itself, for a subject that is the
 * plugin type in lower case ("line", "google", "twitter") or, for ABC, "abc-<provider>":
 * - access token "<subject>-<32 hex>", e.g. "abc-line-0f3c...";
 * - refresh token "refresh-<subject>-<32 hex>";
 * - expiry now + tokenLifetimeMillis (one hour).
 * Login, refresh, logout and unregister answer at once; a refresh token it did not issue for this
 * plugin type is refused.
 */
internal abstract class StandInLoginPlugin(private val pluginType: LoginModule.PluginType) : BaseLoginPlugin() {
    private val name = pluginType.name.lowercase()

    override fun getPluginType(): LoginModule.PluginType = pluginType

    /** The subject of the login, or null when the request can't be served. */
    protected open fun subjectOf(data: HashMap<String, String>?): String? = name

    /** A provider gives a profile with a user id of its own; null for none. */
    protected open fun profileOf(subject: String): LoginProfile? =
        LoginProfile("$subject-user-${random()}", null, null, null)

    override fun proceedLogin(
        context: Context, data: HashMap<String, String>?, callback: LoginModule.OnLoginCallback?
    ) {
        val subject = subjectOf(data)
        if (subject == null) {
            callback?.onError(LoginResult.LoginError.INTERNAL_ERROR)
            return
        }
        callback?.onSucceed(LoginResult(issue(subject), profileOf(subject)))
    }

    override fun proceedRefreshLogin(refreshToken: String, callback: LoginModule.OnRefreshLoginCallback?) {
        val subject = REFRESH_TOKEN.matchEntire(refreshToken)?.groupValues?.get(1)
        if (subject == null || subject.substringBefore("-") != name) {
            callback?.onError(LoginResult.LoginError.AUTHENTICATION_ERROR)
            return
        }
        callback?.onSucceed(LoginResult(issue(subject), null))
    }

    override fun proceedLogout(context: Context, accessToken: String, refreshToken: String?, callback: (Boolean) -> Unit) {
        callback(true)
    }

    override fun proceedUnregister(context: Context, callback: (Boolean) -> Unit) {
        callback(true)
    }

    private fun issue(subject: String) = LoginCredential(
        "$subject-${random()}", System.currentTimeMillis() + tokenLifetimeMillis, "refresh-$subject-${random()}"
    )

    private fun random() = UUID.randomUUID().toString().replace("-", "")

    companion object {
        private val REFRESH_TOKEN = Regex("refresh-(.+)-[0-9a-f]{32}")
        var tokenLifetimeMillis: Long = TimeUnit.HOURS.toMillis(1)
    }
}

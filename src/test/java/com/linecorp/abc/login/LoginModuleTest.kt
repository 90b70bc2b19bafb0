/*
 * Runs the LoginModule singleton under Robolectric, logging in through the ABC plugin and the
 * LINE, Google and Twitter plugins. Each login result must survive a fresh init, which reloads it
 * from shared preferences, until logout. refreshFollowsTheExpiry changes the plugin's token
 * lifetime to force an expiry and a refresh, and tearDown sets it back to one hour. A plugin type
 * that was never created fails with INTERNAL_ERROR.
 */
package com.linecorp.abc.login

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.linecorp.abc.login.abclogin.AbcAuthenticationConfig
import com.linecorp.abc.login.abclogin.AbcLogin
import com.linecorp.abc.login.abclogin.AbcLoginRequest
import com.linecorp.abc.login.google.GoogleAuthenticationConfig
import com.linecorp.abc.login.google.GoogleLogin
import com.linecorp.abc.login.line.LineLogin
import com.linecorp.abc.login.twitter.TwitterAuthenticationConfig
import com.linecorp.abc.login.twitter.TwitterLogin
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.LoginModule.PluginType
import com.linecorp.abc.login.plugin.internal.StandInLoginPlugin
import com.linecorp.abc.login.plugin.model.LoginResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginModuleTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One shared instance is used, so setUp calls init and creates the ABC plugin before each
     * test.
     */
    private val module = LoginModule.getInstance()

    private class Callback : LoginModule.OnLoginCallback, LoginModule.OnRefreshLoginCallback {
        var result: LoginResult? = null
        var error: LoginResult.LoginError? = null
        override fun onSucceed(result: LoginResult) { this.result = result }
        override fun onUserCanceled() {}
        override fun onError(errorCode: LoginResult.LoginError) { error = errorCode }
    }

    @Before
    fun setUp() {
        module.init(context)
        AbcLogin.create(
            AbcAuthenticationConfig.Builder().serviceName("vvid").clientId("client")
                .redirectUri(Uri.parse("vvid://login")).scope(listOf("profile")).build()
        )
    }

    @After
    fun tearDown() {
        StandInLoginPlugin.tokenLifetimeMillis = TimeUnit.HOURS.toMillis(1)
    }

    private fun loginAbc(): LoginResult {
        val callback = Callback()
        module.login(PluginType.ABC, AbcLoginRequest(AbcLoginRequest.LoginProvider.LINE, null).toData(), callback)
        // Reading result right after login relies on the callback having run before login returns;
        // a null here fails the test.
        return callback.result!!
    }

    @Test
    fun abcLoginIsCachedEncryptedAndSurvivesInitUntilLogout() {
        val token = loginAbc().accessToken.accessTokenInString
        assertTrue(token.startsWith("abc-line-"))
        assertTrue(module.isLogin(PluginType.ABC))

        val stored = context.getSharedPreferences("com.linecorp.abc.login.plugin_ABC_v4", Context.MODE_PRIVATE)
            .getString("LoginResult", null)!!
        // The stored string is read straight from preferences, and it must not contain the token
        // in plain text.
        assertFalse(stored.contains(token))

        // Calling init again reloads the stored result, so the same token must come back.
        module.init(context)
        assertEquals(token, module.getLoginResult(PluginType.ABC)!!.accessToken.accessTokenInString)

        var loggedOut = false
        module.logout(PluginType.ABC) { loggedOut = it }
        assertTrue(loggedOut)
        assertFalse(module.isLogin(PluginType.ABC))
        module.init(context)
        assertNull(module.getLoginResult(PluginType.ABC))
    }

    @Test
    fun refreshFollowsTheExpiry() {
        loginAbc()
        assertFalse(module.needRefreshLogin(PluginType.ABC))

        // A negative lifetime makes a new token already expired, so needRefreshLogin turns true.
        StandInLoginPlugin.tokenLifetimeMillis = -1
        val expired = loginAbc().accessToken.accessTokenInString
        assertTrue(module.needRefreshLogin(PluginType.ABC))

        StandInLoginPlugin.tokenLifetimeMillis = TimeUnit.HOURS.toMillis(1)
        val callback = Callback()
        module.refreshLogin(PluginType.ABC, callback)
        assertNotEquals(expired, callback.result!!.accessToken.accessTokenInString)
        assertFalse(module.needRefreshLogin(PluginType.ABC))
        module.init(context)
        assertEquals(callback.result!!.accessToken.accessTokenInString,
            module.getLoginResult(PluginType.ABC)!!.accessToken.accessTokenInString)
    }

    @Test
    fun providerLoginsKeepTheirProfileAcrossInit() {
        LineLogin.create("channel", null, null)
        GoogleLogin.create(GoogleAuthenticationConfig.Builder().webClientId("id").webClientSecret("secret").build())
        TwitterLogin.create(context, TwitterAuthenticationConfig("key", "secret", "vvid://twitter"))
        // Maps each plugin type to the user id from its login, so that after init each type can be
        // checked against its own id.
        val userIds = listOf(PluginType.LINE, PluginType.GOOGLE, PluginType.TWITTER).associateWith {
            val callback = Callback()
            module.login(it, callback)
            callback.result!!.loginProfile!!.userId
        }
        module.init(context)
        userIds.forEach { (type, userId) -> assertEquals(userId, module.getLoginResult(type)!!.loginProfile!!.userId) }
    }

    @Test
    fun pluginNeverCreatedGivesInternalError() {
        val callback = Callback()
        // The APPLE plugin was never created, so login reports INTERNAL_ERROR and no login state
        // is kept.
        module.login(PluginType.APPLE, callback)
        assertEquals(LoginResult.LoginError.INTERNAL_ERROR, callback.error)
        assertFalse(module.isLogin(PluginType.APPLE))
    }
}

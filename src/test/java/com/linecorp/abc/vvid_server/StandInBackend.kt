package com.linecorp.abc.vvid_server

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import com.linecorp.abc.login.abclogin.AbcAuthenticationConfig
import com.linecorp.abc.login.abclogin.AbcLogin
import com.linecorp.abc.login.google.GoogleAuthenticationConfig
import com.linecorp.abc.login.google.GoogleLogin
import com.linecorp.abc.login.line.LineLogin
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.model.LoginResult
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.standin.StandInServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/**
 * One backend stand-in per test, with the client set up as the app's start does: server settings
 * (SIM country "jp"), the sign-in plugins, and the URLs pointed at the stand-in.
 */
class StandInBackend : ExternalResource() {
    lateinit var server: StandInServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    override fun before() {
        server = StandInServer.start()
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimCountryIso("jp")
        ServerSettings.instance.init(context, ServerConstants.ServerType.DEMO, "1.0.0")
        LoginModule.getInstance().init(context)
        AbcLogin.create(AbcAuthenticationConfig.Builder().serviceName("vvid").clientId("vvid")
            .redirectUri(Uri.parse("vvid://login")).scope(listOf("profile")).build())
        LineLogin.create("channel", null, null)
        GoogleLogin.create(GoogleAuthenticationConfig.Builder().webClientId("id").webClientSecret("secret").build())
    }

    override fun after() = server.stop()

    /** Logs in as a new guest, as the app's first start does. */
    fun guest() = assertTrue(login(VVIDLogin.LoginProvider.GUEST) != null)

    /** Signs in with LINE and signs up with [nickname]; true when signed up. */
    fun lineUser(nickname: String): Boolean {
        login(VVIDLogin.LoginProvider.LINE)
        wait<LoginResult?> { done -> LoginModule.getInstance().login(LoginModule.PluginType.LINE, object : LoginModule.OnLoginCallback {
            override fun onSucceed(result: LoginResult) = done(result)
            override fun onUserCanceled() = done(null)
            override fun onError(errorCode: LoginResult.LoginError) = done(null)
        }) }
        return wait { done -> VVIDLogin.signUp(nickname, "${server.url}scdn/me.png", done) }
    }

    /** VVIDLogin.login: whether the account is signed up, or null when it failed. */
    fun login(provider: VVIDLogin.LoginProvider): Boolean? = wait { done ->
        VVIDLogin.login(provider, object : VVIDLogin.OnLoginListener {
            override fun onSucceed(isSignedUp: Boolean) = done(isSignedUp)
            override fun onFailed() = done(null)
        })
    }

    fun myId(): String = call<com.linecorp.abc.vvid_server.fragment.UserFragment> { ServerApi.user.requestMyUserInfo(it) }.id()
}

/** Runs the main looper until [start]'s callback has a value (10 s at most), then returns it. */
fun <T> wait(start: (done: (T) -> Unit) -> Unit): T {
    val result = AtomicReference<Pair<T, Unit>?>()
    start { result.set(it to Unit) }
    val end = System.currentTimeMillis() + 10_000
    while (result.get() == null) {
        check(System.currentTimeMillis() < end) { "no answer" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return result.get()!!.first
}

/** A client call's data, or its ResponseError thrown. */
fun <T> call(start: (ServerApi.OnApiListener<T>) -> Unit): T = result(start).getOrThrow()

/** The code a client call fails with. */
fun <T> failure(start: (ServerApi.OnApiListener<T>) -> Unit): ResponseError.ErrorCode? =
    (result(start).exceptionOrNull() as ResponseError).code

fun <T> result(start: (ServerApi.OnApiListener<T>) -> Unit): Result<T> = wait { done ->
    start(object : ServerApi.OnApiListener<T> {
        override fun onResponse(data: T) = done(Result.success(data))
        override fun onError(t: ResponseError) = done(Result.failure(t))
    })
}

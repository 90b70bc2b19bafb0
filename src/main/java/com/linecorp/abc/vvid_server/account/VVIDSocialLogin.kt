/*
 * Runs social sign-in through the ABC plugin of LoginModule and ties it to server account calls
 * made through ServerApi. The sign-up flag and the latest provider are kept in ServerSettings'
 * serverCache. login signs in with the plugin, asks the server whether the user is signed up, and
 * caches the answer together with the provider. signUp later reads that cached provider to
 * register the user, or it updates the profile when the user is already registered.
 * linkSocialLogin signs in with a second provider, links that token on the server and then runs
 * login again, while logout clears the cached state and also signs out of Google.
 */
package com.linecorp.abc.vvid_server.account

import com.linecorp.abc.logger.Logger
import com.linecorp.abc.login.abclogin.AbcLoginRequest
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.model.LoginResult
import com.linecorp.abc.vvid_server.LinkSocialLoginMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.SignUpMutation
import com.linecorp.abc.vvid_server.UnlinkSocialLoginMutation
import com.linecorp.abc.vvid_server.UpdateMyProfileMutation
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.utils.DateUtils
import com.linecorp.abc.vvid_server.model.MySignUpState
import java.util.concurrent.TimeUnit

/**
 * Apart from TAG the class holds no state, so every answer comes from LoginModule or the server
 * cache, and separate instances see the same state.
 */
class VVIDSocialLogin {

    private val TAG = VVIDSocialLogin::class.java.simpleName

    val isLogin: Boolean get() {
        return LoginModule.getInstance().isLogin(LoginModule.PluginType.ABC)
    }

    /**
     * This reads only the cached flag and makes no network call. login and signUp write the flag
     * and logout removes it, so it can lag behind the server until one of those runs.
     */
    val isSignedUp: Boolean get() {
        return isLogin && ServerSettings.instance.serverCache.socialSignUpState
    }

    /**
     * Asks the server directly and does not write the cache; callers decide whether to store the
     * answer. Any error is reported as false, so false means either "not signed up" or "could not
     * tell".
     */
    fun isSignedUp(callback: (Boolean) -> Unit) {
        ServerApi.account.isUserSignUp(object : ServerApi.OnApiListener<MySignUpState> {
            override fun onResponse(data: MySignUpState) {
                Logger.d(TAG, "is signed up ? : ${data.isSignedUp}")
                Logger.d(TAG, "account State : ${data.accountState}")
                Logger.d(TAG, "social login list : ${data.linkedSocialLogins}")
                callback(data.isSignedUp)
            }

            override fun onError(t: ResponseError) {
                // A user the server does not know is the normal case for a fresh social account,
                // so only other errors are logged.
                if (t.code != ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST) {
                    Logger.e(TAG, t)
                }
                callback(false)
            }
        })
    }

    /**
     * The VVID provider is mapped to the request's provider by its value, and the access token may
     * be null, which the request is given unchanged.
     */
    fun login(socialLogin: VVIDLogin.LoginProvider, socialLoginAccessToken: String?, listener: VVIDLogin.OnLoginListener) {
        LoginModule.getInstance().login(LoginModule.PluginType.ABC,
            AbcLoginRequest(AbcLoginRequest.LoginProvider.findByValue(socialLogin.value), socialLoginAccessToken).toData(),
            object : LoginModule.OnLoginCallback {
                override fun onSucceed(result: LoginResult) {
                    Logger.d(TAG, "SOCIAL Login succeed")
                    // For example, an expiry 1,800,000 ms after now gives 30 minutes; a token that
                    // has already expired gives a negative count.
                    val leftMinutes = TimeUnit.MILLISECONDS.toMinutes(result.accessToken.expiredTimeInMilliseconds - System.currentTimeMillis())
                    Logger.d(TAG, "Left $leftMinutes minutes before token expired.")
                    // The listener hears success only after this second, server-side check.
                    // onSucceed(false) therefore covers both a user who is not registered and a
                    // failed check.
                    isSignedUp { isSignedUp ->
                        ServerSettings.instance.serverCache.putSocialSignUpState(isSignedUp)
                        // The provider is cached whether or not the user is signed up, because
                        // signUp needs it to find the plugin's user id.
                        ServerSettings.instance.serverCache.putSocialLoginLatestProvider(socialLogin)
                        if (isSignedUp) {
                            // Guest credentials are dropped only once a real account exists, so a
                            // user who is not signed up keeps their guest session.
                            ServerSettings.instance.serverCache.removeGuestLoginToken()
                            ServerSettings.instance.serverCache.removeGuestUniqueData()
                        }
                        listener.onSucceed(isSignedUp)
                    }
                }

                override fun onUserCanceled() {
                    Logger.d(TAG, "")
                    listener.onFailed()
                }

                override fun onError(errorCode: LoginResult.LoginError) {
                    Logger.e(TAG, errorCode.name)
                    listener.onFailed()
                }
            })
    }

    /**
     * The cache is cleared only if the ABC logout succeeds, but the Google logout runs either way.
     * The callback receives the Google result, not the ABC one: if the ABC logout fails and Google
     * was never signed in, it still gets true.
     */
    fun logout(callback: ((Boolean) -> Unit)? = null) {
        LoginModule.getInstance().logout(LoginModule.PluginType.ABC) { isSuccess ->
            if (isSuccess) {
                Logger.d(TAG, "VVID social logout")
                ServerSettings.instance.serverCache.removeSocialLoginLatestProvider()
                ServerSettings.instance.serverCache.removeSocialSignUpState()
            }
            googleLogout { success -> callback?.invoke(success) }
        }
    }

    /**
     * When the Google plugin is not logged in there is nothing to undo, so this reports success at
     * once.
     */
    private fun googleLogout(callback: (Boolean) -> Unit) {
        if (LoginModule.getInstance().isLogin(LoginModule.PluginType.GOOGLE)) {
            LoginModule.getInstance().logout(LoginModule.PluginType.GOOGLE) { isSuccess ->
                // Short pause before reporting the Google logout result.
                Thread.sleep(500)
                callback(isSuccess)
            }
        } else {
            callback(true)
        }
    }

    /**
     * The ABC login is required first. If the server already knows the user, only the profile is
     * updated, two of its fields are sent as empty strings and the cache is left as it is.
     * Otherwise a new social sign-up is made.
     */
    fun signUp(nickname: String, profileImageUrl: String, callback: (Boolean) -> Unit) {
        if (isLogin == false) {
            Logger.w(TAG, "No data of social login. Cannot sign up!")
            callback(false)
            return
        }

        isSignedUp { isSignedUp ->
            if (isSignedUp) {
                ServerApi.userProfile.updateUserProfile(nickname, "", profileImageUrl, "", object : ServerApi.OnApiListener<UpdateMyProfileMutation.UpdateMyProfile> {
                    override fun onResponse(data: UpdateMyProfileMutation.UpdateMyProfile) {
                        Logger.d(TAG, "id = ${data.id()}")
                        callback(true)
                    }

                    override fun onError(t: ResponseError) {
                        Logger.e(TAG, t)
                        callback(false)
                    }
                })
            } else {
                // This value is set by login and removed by logout, so it is null if login never
                // ran or logout has happened since.
                val latestSocialLogin = ServerSettings.instance.serverCache.socialLoginLatestProvider
                if (latestSocialLogin == null) {
                    Logger.w(TAG, "No found latest social login history.. sorry.")
                    callback(false)
                    return@isSignedUp
                }

                // The VVID provider is matched to a plugin type by enum name. That plugin's stored
                // login result supplies the user id that the server keys the account on.
                val latestLoginType = LoginModule.PluginType.findByName(latestSocialLogin.name)
                if (latestLoginType == null) {
                    Logger.w(TAG, "unsupported login provider --> $latestSocialLogin")
                    callback(false)
                    return@isSignedUp
                }

                val loginResult = LoginModule.getInstance().getLoginResult(latestLoginType)
                if (loginResult?.loginProfile?.userId == null) {
                    Logger.w(TAG, "Social login key is invalid... please social login again.")
                    callback(false)
                    return@isSignedUp
                }

                // The null check just above covers both the profile and its userId, which is what
                // the two !! operators rely on.
                ServerApi.account.signUpAsSocial(nickname, profileImageUrl, latestSocialLogin, loginResult.loginProfile!!.userId!!,
                    object : ServerApi.OnApiListener<SignUpMutation.SignUp> {
                        override fun onResponse(data: SignUpMutation.SignUp) {
                            Logger.d(TAG, "id = ${data.id()}")
                            // An empty id from the server counts as failure. The cache is written
                            // in both cases, so a failed sign-up also stores false.
                            val isSignedUp = data.id().isNotEmpty()
                            ServerSettings.instance.serverCache.putSocialSignUpState(isSignedUp)
                            if (isSignedUp) {
                                ServerSettings.instance.serverCache.removeGuestLoginToken()
                                ServerSettings.instance.serverCache.removeGuestUniqueData()
                            }
                            callback(isSignedUp)
                        }

                        override fun onError(t: ResponseError) {
                            Logger.e(TAG, t)
                            callback(false)
                        }
                    })
            }
        }
    }

    /**
     * Three steps run in order: the plugin login for the chosen provider, the server link using
     * that provider's access token, then login with the same token so the cache and guest data are
     * updated as in a normal sign-in.
     */
    fun linkSocialLogin(loginProvider: VVIDLogin.LoginProvider, listener: VVIDLogin.OnLinkSocialListener) {
        val pluginType = LoginModule.PluginType.findByName(loginProvider.name)
        if (pluginType == null) {
            Logger.w(TAG, "unsupported login provider --> $loginProvider")
            listener.onFailed()
            return
        }
        LoginModule.getInstance().login(pluginType, object : LoginModule.OnLoginCallback {
            override fun onSucceed(result: LoginResult) {
                result.accessToken.accessTokenInString.let {
                    Logger.d(TAG, "socialLogin access token received")
                    ServerApi.account.linkSocialLogin(loginProvider, it, object : ServerApi.OnApiListener<LinkSocialLoginMutation.LinkSocialLogin> {
                        override fun onResponse(data: LinkSocialLoginMutation.LinkSocialLogin) {
                            Logger.d(TAG, "id = ${data.id()}")
                            // The listener gets onSucceed whatever isSignedUp value login reports.
                            // Only a failure of that follow-up login turns into onFailed.
                            if (data.id().isNotEmpty()) {
                                login(loginProvider, it, object : VVIDLogin.OnLoginListener {
                                    override fun onFailed() {
                                        listener.onFailed()
                                    }

                                    override fun onSucceed(isSignedUp: Boolean) {
                                        listener.onSucceed()
                                    }
                                })
                            } else {
                                listener.onFailed()
                            }
                        }

                        override fun onError(t: ResponseError) {
                            Logger.w(TAG, t.toString())
                            // This error is the only one that reaches onAlreadyIdInUse; every
                            // other server error becomes a plain failure.
                            if (t.code == ResponseError.ErrorCode.MEMBERSHIP_SOCIAL_LOGIN_ALREADY_TAKEN) {
                                listener.onAlreadyIdInUse()
                            } else {
                                listener.onFailed()
                            }
                        }
                    })
                }
            }

            override fun onUserCanceled() {
                Logger.d(TAG, "")
                listener.onFailed()
            }

            override fun onError(errorCode: LoginResult.LoginError) {
                Logger.w(TAG, "errorCode: $errorCode")
                listener.onFailed()
            }
        })
    }

    /**
     * A non-empty id means the server unlinked the provider. Errors are not logged and the cache
     * is not touched.
     */
    fun unlinkSocialLogin(loginProvider: VVIDLogin.LoginProvider, callback: (Boolean) -> Unit) {
        ServerApi.account.unlinkSocialLogin(loginProvider, object : ServerApi.OnApiListener<UnlinkSocialLoginMutation.UnlinkSocialLogin> {
            override fun onResponse(data: UnlinkSocialLoginMutation.UnlinkSocialLogin) {
                callback(data.id().isNotEmpty())
            }

            override fun onError(t: ResponseError) {
                callback(false)
            }
        })
    }

    fun needRefreshToken(): Boolean {
        return LoginModule.getInstance().needRefreshLogin(LoginModule.PluginType.ABC)
    }

    /**
     * The callback receives null on success and otherwise a server error code, so callers can
     * handle refresh failures the same way as API errors.
     */
    fun refreshToken(callback: (ResponseError.ErrorCode?) -> Unit) {
        LoginModule.getInstance().refreshLogin(LoginModule.PluginType.ABC, object : LoginModule.OnRefreshLoginCallback {
            override fun onSucceed(result: LoginResult) {
                callback(null)
            }

            override fun onError(errorCode: LoginResult.LoginError) {
                Logger.w(TAG, "Failed to refresh ABC account accessToken! = $errorCode")
                // Each plugin error is translated one to one, and any other value falls back to
                // UNKNOWN, the same as UNKNOWN_ERROR.
                val code = when (errorCode) {
                    LoginResult.LoginError.INTERNAL_ERROR -> ResponseError.ErrorCode.INTERNAL_ERROR
                    LoginResult.LoginError.AUTHENTICATION_ERROR -> ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED
                    LoginResult.LoginError.SERVER_ERROR -> ResponseError.ErrorCode.SERVER_ERROR
                    LoginResult.LoginError.NETWORK_ERROR -> ResponseError.ErrorCode.NETWORK_OR_TIMEOUT_ERROR
                    LoginResult.LoginError.UNKNOWN_ERROR -> ResponseError.ErrorCode.UNKNOWN
                    else -> ResponseError.ErrorCode.UNKNOWN
                }
                callback(code)
            }
        })
    }

    /**
     * Returns null when the ABC plugin has no stored result. Each read also logs at verbose level
     * how long the token has left.
     */
    val accessToken: String? get() {
        val result = LoginModule.getInstance().getLoginResult(LoginModule.PluginType.ABC)
        result?.accessToken?.let {
            Logger.v(TAG, DateUtils.getAccessTokenExpiredTimeLeft(it.expiredTimeInMilliseconds))
        }
        return result?.accessToken?.accessTokenInString
    }
}

/*
 * Keeps the app's login state in one singleton that sends each request either to a social-login
 * helper or to a guest-login helper, and wraps the server calls for account deletion, linked
 * providers and followed-brand checks. Callers choose a path through LoginProvider, and the
 * success callbacks record in a one-shot flag whether a sign-up step is still owed. Token reads,
 * refreshes and expiry checks go to the social session first and fall back to the guest session.
 * saveMyIds writes the cached id, the tracking IDs and the crash reporter user ID, and logout
 * clears them together through removeMyIds.
 */
package com.linecorp.abc.vvid_server.account

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.login.abclogin.AbcLoginRequest
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.model.LoginResult
import com.linecorp.abc.vvid_server.DeleteAccountMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.model.LinkedSocialLogin
import com.linecorp.trackingservice.android.TrackingService
import java.util.concurrent.TimeUnit

object VVIDLogin {
    private const val TAG = "VVIDLogin"

    /**
     * Holds the identifiers last passed to saveMyIds; lineMid keeps the raw lineId, so it stays
     * null when none was given.
     */
    class IdsModel(
        val userHashId: String,
        val vvidId: String,
        val lineMid: String?
    )

    /**
     * value is the provider key shared with AbcLoginRequest and matched against server strings;
     * providerName is a display label.
     */
    enum class LoginProvider(
        val value: String,
        val providerName: String
    ) {
        LINE(AbcLoginRequest.LoginProvider.LINE.value, "LINE"),
        GOOGLE(AbcLoginRequest.LoginProvider.GOOGLE.value, "Google"),
        TWITTER(AbcLoginRequest.LoginProvider.TWITTER.value, "Twitter"),
        GUEST("", "");

        companion object {
            /**
             * Scans every constant in declaration order, compares keys case-insensitively and
             * returns the first match, or null for an unknown key, which callers such as
             * getSocialLoginList then skip.
             */
            fun findByValue(value: String): LoginProvider? {
                for (provider in values()) {
                    if (provider.value.equals(value, ignoreCase = true))
                        return provider
                }
                return null
            }
        }
    }

    interface OnLoginListener {
        fun onSucceed(isSignedUp: Boolean)
        fun onFailed()
    }

    interface OnLinkSocialListener {
        fun onSucceed()
        fun onAlreadyIdInUse()
        fun onFailed()
    }

    /**
     * Only saveMyIds sets this and only removeMyIds resets it to null, so other code can read it
     * but never change it.
     */
    var mIds: IdsModel? = null
        private set

    /**
     * Raised when a social login succeeds for an account that has not signed up yet;
     * needSignUpProcess, removeCommonData and resetTemporaryData clear it.
     */
    private var mNeedSignUpProcess = false

    private val mSocialLogin = VVIDSocialLogin()
    private val mGuestLogin = VVIDGuestLogin()

    // Returns the pending sign-up flag once and clears it
    fun needSignUpProcess(): Boolean {
        val signUp = mNeedSignUpProcess
        mNeedSignUpProcess = false
        // The flag is consumed even when false comes back because no social session is active any
        // more.
        return signUp && mSocialLogin.isLogin
    }

    /**
     * Either session counts once it is both logged in and signed up; a social login without
     * sign-up plus a signed-up guest still gives true.
     */
    val isLoginAndSignedUp: Boolean
        get() = mSocialLogin.isLogin && mSocialLogin.isSignedUp ||
                mGuestLogin.isLogin && mGuestLogin.isSignedUp

    /**
     * A signed-up guest counts only while the social session is incomplete; for example, social
     * logged in but not signed up, with the guest signed up, gives true.
     */
    val isLoginAsGuest: Boolean
        get() = !(mSocialLogin.isLogin && mSocialLogin.isSignedUp) &&
                (mGuestLogin.isLogin && mGuestLogin.isSignedUp)

    /**
     * On the social path a missing sign-up marks the pending step and the cached brand-followed
     * value is dropped before the listener hears of it. On the guest path, success is reported
     * only inside the social logout callback, so the listener runs after the social session is
     * gone.
     */
    fun login(loginProvider: LoginProvider, listener: OnLoginListener) {
        if (loginProvider != LoginProvider.GUEST) {
            mSocialLogin.login(loginProvider, null, object : OnLoginListener {
                override fun onSucceed(isSignedUp: Boolean) {
                    if (!isSignedUp) {
                        mNeedSignUpProcess = true
                    }

                    ServerSettings.instance.serverCache.removeBrandFollowed()
                    listener.onSucceed(isSignedUp)
                }

                override fun onFailed() {
                    listener.onFailed()
                }
            })
        } else {
            mGuestLogin.login(object : OnLoginListener {
                override fun onSucceed(isSignedUp: Boolean) {
                    removeCommonData()
                    mSocialLogin.logout {
                        listener.onSucceed(isSignedUp)
                    }
                }

                override fun onFailed() {
                    listener.onFailed()
                }
            })
        }
    }

    /**
     * Upgrades a guest session to a social one. GUEST returns without calling the listener at all.
     */
    fun loginFromGuestUser(socialLogin: LoginProvider, listener: OnLoginListener) {
        if (socialLogin == LoginProvider.GUEST)
            return

        val data = AbcLoginRequest(
            AbcLoginRequest.LoginProvider.findByValue(socialLogin.value),
            null
        )
        LoginModule.getInstance().login(LoginModule.PluginType.ABC,
            data.toData(), object : LoginModule.OnLoginCallback {
                override fun onSucceed(loginResult: LoginResult) {
                    // The guest is logged out only temporarily, so its data can still be restored
                    // by recoverGuestUser if this social account turns out not to be signed up.
                    mGuestLogin.logoutTemporary()
                    Logger.d(TAG, "SOCIAL Login succeed")
                    // Logs the remaining token lifetime; toMinutes truncates, so an expiry 90
                    // seconds away logs 1 minute.
                    Logger.d(TAG, "Left " + TimeUnit.MILLISECONDS.toMinutes(
                        loginResult.accessToken.expiredTimeInMilliseconds - System.currentTimeMillis()
                    ) + " minutes before token expired.")
                    // The sign-up state and the latest provider are cached before the listener is
                    // told; for an existing account the guest token and guest data are discarded
                    // for good.
                    mSocialLogin.isSignedUp { signedUp ->
                        ServerSettings.instance.serverCache.putSocialSignUpState(signedUp)
                        ServerSettings.instance.serverCache.putSocialLoginLatestProvider(socialLogin)
                        if (signedUp) {
                            ServerSettings.instance.serverCache.removeGuestLoginToken()
                            ServerSettings.instance.serverCache.removeGuestUniqueData()
                            mGuestLogin.removeTemporaryUserData()
                        }

                        if (!signedUp) {
                            mNeedSignUpProcess = true
                        }
                        listener.onSucceed(signedUp)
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

    fun hasTemporalGuestUserData(): Boolean = mGuestLogin.hasTemporaryUserData()

    /**
     * Synchronized on the object. Restores the temporarily kept guest only while no session is
     * complete: the social logout runs first, and recovery and callback(true) follow inside its
     * callback. Otherwise callback(false) runs at once.
     */
    @Synchronized fun recoverGuestUser(callback: (success: Boolean) -> Unit) {
        when (!isLoginAndSignedUp && mGuestLogin.hasTemporaryUserData()) {
            true -> {
                mSocialLogin.logout {
                    mGuestLogin.recoverUserData()
                    callback(true)
                }
            }
            else -> callback(false)
        }
    }

    fun signUp(nickname: String, profileImageUrl: String, callback: (success: Boolean) -> Unit) {
        mSocialLogin.signUp(nickname, profileImageUrl, callback)
    }

    /**
     * Local flags, cached ids and tracking IDs are cleared synchronously before the social logout,
     * and the callback receives that logout's result.
     */
    fun logout(callback: (success: Boolean) -> Unit) {
        removeCommonData()
        removeMyIds()

        mGuestLogin.logout()
        mSocialLogin.logout {
            callback(it)
        }
    }

    /**
     * Ends only the social session; cached ids, tracking IDs and the guest session are left as
     * they are.
     */
    fun socialLogout() {
        mSocialLogin.logout()
    }

    /**
     * Logout runs only after the server confirms the deletion, and callback(true) follows whatever
     * result that logout reports.
     */
    fun deleteAccount(callback: (success: Boolean) -> Unit) {
        ServerApi.account.deleteAccount(object : ServerApi.OnApiListener<DeleteAccountMutation.Leave> {
            override fun onResponse(data: DeleteAccountMutation.Leave) {
                logout { callback(true) }
            }

            override fun onError(t: ResponseError) {
                Logger.w(TAG, t)
                callback(false)
            }
        })
    }

    fun getSocialLoginList(callback: (list: ArrayList<LinkedSocialLogin>?) -> Unit) {
        ServerApi.account.getSocialLoginLinkedList(object : ServerApi.OnApiListener<List<String>> {
            override fun onResponse(data: List<String>) {
                // Starts with every provider marked unlinked, drops GUEST, then marks each server
                // key that findByValue resolves; for example, data holding only LINE's value
                // yields LINE true with Google and Twitter false. Because the entries come from a
                // HashMap, the list order is not fixed.
                val linkInfo = LoginProvider.values().associateTo(HashMap()) {
                    it to false
                }

                linkInfo.remove(LoginProvider.GUEST)

                data.forEach {
                    LoginProvider.findByValue(it)?.let { loginProvider ->
                        linkInfo[loginProvider] = true
                    }
                }

                val list = ArrayList(linkInfo.map {
                    LinkedSocialLogin(it.key, it.value)
                })

                callback(list)
            }

            override fun onError(t: ResponseError) {
                Logger.e(TAG, t)
                callback(null)
            }
        })
    }

    /**
     * Both checks must pass before delegating; either failure calls onFailed and never reaches the
     * social helper.
     */
    fun linkSocialLogin(loginProvider: LoginProvider, listener: OnLinkSocialListener) {
        if (!isLoginAndSignedUp) {
            Logger.w(TAG, "You didn't finish login and signed up process! sorry.")
            listener.onFailed()
            return
        }

        if (accessToken == null) {
            Logger.w(TAG, "No found access token. Make sure to login first!")
            listener.onFailed()
            return
        }

        mSocialLogin.linkSocialLogin(loginProvider, listener)
    }

    fun unlinkSocialLogin(loginProvider: LoginProvider, callback: (success: Boolean) -> Unit) {
        mSocialLogin.unlinkSocialLogin(loginProvider, callback)
    }

    /**
     * The callback receives count > 0 on success. On any error the cache stores false, and for an
     * unauthorized or nonexistent user a full logout runs before the callback gets null, so null
     * signals that the session was ended.
     */
    fun hasFollowedBrand(callback: (success: Boolean?) -> Unit) {
        ServerApi.brand.getMyFollowingBrandsCount(object : ServerApi.OnApiListener<Int> {
            override fun onResponse(data: Int) {
                val hasBrand = data > 0
                ServerSettings.instance.serverCache.putBrandFollowed(hasBrand)
                callback(hasBrand)
            }

            override fun onError(t: ResponseError) {
                ServerSettings.instance.serverCache.putBrandFollowed(false)

                if (ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED == t.code
                    || ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST == t.code) {
                    logout {
                        callback(null)
                    }
                } else {
                    callback(false)
                }
            }
        })
    }

    /**
     * The social session takes precedence; with neither session logged in no refresh is needed.
     */
    internal fun needRefreshToken(): Boolean {
        if (mSocialLogin.isLogin)
            return mSocialLogin.needRefreshToken()
        else if (mGuestLogin.isLogin)
            return mGuestLogin.needRefreshToken()

        return false
    }

    /**
     * With no session at all, GRAPHQL_USER_NOT_EXIST is reported without any refresh call.
     */
    internal fun refreshToken(callback: (result: ResponseError.ErrorCode?) -> Unit) {
        when {
            mSocialLogin.isLogin -> mSocialLogin.refreshToken(callback)
            mGuestLogin.isLogin -> mGuestLogin.refreshToken(callback)
            else -> callback(ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST)
        }
    }

    /**
     * Follows the same social-then-guest order as refreshToken, and is null when neither session
     * is logged in.
     */
    internal val accessToken: String?
        get() {
            if (mSocialLogin.isLogin)
                return mSocialLogin.accessToken
            else if (mGuestLogin.isLogin)
                return mGuestLogin.accessToken

            return null
        }

    internal fun resetTemporaryData() {
        mNeedSignUpProcess = false

        if (isLoginAsGuest && mSocialLogin.isLogin && !mSocialLogin.isSignedUp) { // remove it if user has social login and not sign up yet
            Logger.d(TAG, "User login as guest. but social login found. Remove it!")
            mSocialLogin.logout()
        }
    }

    internal fun saveMyIds(userHashId: String, vvidId: String, lineId: String?) {
        // The id is cached even when empty, while tracking and the crash reporter receive it only
        // when it is non-empty.
        ServerSettings.instance.serverCache.putId(userHashId)

        if (userHashId.isNotEmpty()) {
            TrackingService.setUserID(userHashId)
            FirebaseCrashlytics.getInstance().setUserId(userHashId)
        }

        // A null lineId becomes an empty string for the MID check and the log, but mIds still
        // stores the original null.
        val lineMid = lineId ?: ""
        if (lineMid.isNotEmpty()) TrackingService.setMID(lineMid)

        mIds = IdsModel(userHashId, vvidId, lineId)

        Logger.d(
            TAG,
            "userHash id : $userHashId, vvid id : $vvidId lineMid : $lineMid"
        )
    }

    /**
     * Reads the cached id rather than mIds, mapping an empty cached id to null.
     */
    internal fun getMyUserHashId(): String? {
        val id: String = ServerSettings.instance.serverCache.id
        return if (id.isEmpty()) null else id
    }

    /**
     * Shared by guest login and logout; it leaves the ids and the sessions themselves untouched.
     */
    private fun removeCommonData() {
        mNeedSignUpProcess = false

        ServerSettings.instance.serverCache.removeBrandFollowed()
    }

    /**
     * Reverses saveMyIds: the cached id, mIds, both tracking IDs and the crash reporter user ID.
     */
    private fun removeMyIds() {
        ServerSettings.instance.serverCache.removeId()
        mIds = null

        TrackingService.clearUserID()
        TrackingService.clearMID()
        FirebaseCrashlytics.getInstance().setUserId("")
    }
}

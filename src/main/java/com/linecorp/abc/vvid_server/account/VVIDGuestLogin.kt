/*
 * Manages a guest account's session against the server, keeping the registration data (username
 * and guest token) and the login token (access token, refresh token, expiry) in the shared server
 * cache of ServerSettings. Login needs cached registration data, so login first registers when
 * none is cached, or when the server rejects the stored credentials, and then calls itself again.
 * A temporary logout moves both cached items into in-memory backup fields, which recoverUserData
 * writes back. A full logout clears the cache and the backup. Token refresh repeats the guest
 * login with the stored credentials and reports an error code, or null on success.
 */
package com.linecorp.abc.vvid_server.account

import com.linecorp.abc.logger.Logger
import com.linecorp.abc.vvid_server.LoginGuestMutation
import com.linecorp.abc.vvid_server.RegisterUserMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.model.GuestAccountToken
import com.linecorp.abc.vvid_server.internal.model.GuestUniqueData
import com.linecorp.abc.vvid_server.internal.utils.DateUtils
import java.util.concurrent.TimeUnit

/**
 * VVID Guest Login API를 호출한다. 호출 대상은 아래와 같다.
 * 1. Register Guest User
 * 2. Login Guest User
 * 3. Logout
 *
 * guest 게정은 guest / access-token 각각 유효시간을 갖고 있으며,
 * guest 유효시간이 만료된 경우와, 최초 설치하여 회원 등록한 경우는 섬재 동일하게 guest 회원 등록 과정을 거치게 된다.
 *
 * guest access-token 의 만료 시점을 기록한다.
 */
class VVIDGuestLogin {

    /**
     * Backup slots held only by this instance and not by the cache; only logoutTemporary fills
     * them, and removeTemporaryUserData, recoverUserData and logout clear them.
     */
    private var mTemporalGuestUserAccountData: GuestAccountToken? = null
    private var mTemporalGuestUserUniqueData: GuestUniqueData? = null

    private val TAG = VVIDGuestLogin::class.java.simpleName

    // return
    // true: if has user unique data and access token
    // false: otherwise
    val isLogin: Boolean get() {
        // Right after signUp only the registration data exists, so isLogin stays false while
        // isSignedUp is already true.
        val guestUniqueData = ServerSettings.instance.serverCache.guestUniqueData
        val guestLoginToken = ServerSettings.instance.serverCache.guestLoginToken

        return guestUniqueData != null && guestLoginToken != null
    }

    val isSignedUp: Boolean get() {
        return ServerSettings.instance.serverCache.guestUniqueData != null
    }

    fun login(listener: VVIDLogin.OnLoginListener) {
        // 회원등록 유무를 체크하여 없으면 가입 절차를 먼져 진행 후 로그인 수행한다.
        val guestUserUniqueData = ServerSettings.instance.serverCache.guestUniqueData
        // The run block handles cached registration data; the elvis branch below handles its
        // absence.
        guestUserUniqueData?.run {
            ServerApi.account.logInAsGuest(this.username, this.userToken, object : ServerApi.OnApiListener<LoginGuestMutation.LoginAsGuest> {
                override fun onResponse(data: LoginGuestMutation.LoginAsGuest) {
                    Logger.d(TAG, "GUEST Login succeed")
                    // The expiry string becomes epoch milliseconds; a result of 0 counts as a
                    // parse failure, and then no token is stored.
                    val expiresAtTime = DateUtils.parse(data.expiresAt()).time
                    if (expiresAtTime == 0L) {
                        Logger.e(TAG,"Failed to parse date ( ${data.expiresAt()})")
                        listener.onFailed()
                        return
                    }

                    // For example, an expiry 30 minutes ahead logs "Left 30 minutes"; an expiry
                    // already past logs a negative count.
                    Logger.d(TAG,"Left ${TimeUnit.MILLISECONDS.toMinutes(expiresAtTime - System.currentTimeMillis())} minutes before token expired.")

                    val accessToken = data.accessToken()
                    val refreshToken = data.refreshToken()
                    val guestAccountToken = GuestAccountToken(accessToken, refreshToken, expiresAtTime)
                    // The token is stored before onSucceed, so isLogin is already true inside the
                    // listener.
                    ServerSettings.instance.serverCache.putGuestLoginToken(guestAccountToken)
                    listener.onSucceed(true)
                }

                override fun onError(t: ResponseError) {
                    Logger.e(TAG, t)
                    // GUEST 계정 정보 없음 또는 미승인 오류인 경우 회원 가입 진행 후 다시 로그인하도록
                    if (t.code == ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED || t.code == ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST ) {
                        signUp { isSucceed ->
                            if (isSucceed) {
                                login(listener)
                            } else {
                                listener.onFailed()
                            }
                        }
                    } else {
                        listener.onFailed()
                    }
                }

            })
        } ?: run {
            // No registration data is cached, so register first and then log in with what signUp
            // stored.
            signUp { isSucceed ->
                if (isSucceed) {
                    login(listener)
                } else {
                    listener.onFailed()
                }
            }
        }
    }

    /**
     * 임시 로그아웃
     * 회원의 로컬 데이터를 백업한 뒤 로컬 캐시에서 삭제한다.
     */
    fun logoutTemporary() {
        Logger.d(TAG, "VVID guest logout temporary")
        // Both values are copied before the cache is cleared, so recoverUserData can restore this
        // exact session.
        mTemporalGuestUserUniqueData = ServerSettings.instance.serverCache.guestUniqueData
        mTemporalGuestUserAccountData = ServerSettings.instance.serverCache.guestLoginToken

        ServerSettings.instance.serverCache.removeGuestLoginToken()
        ServerSettings.instance.serverCache.removeGuestUniqueData()
    }

    /**
     * 백업된 Guest 계정 데이터가 존재하면 true
     * 존재하지 않으면 false
     */
    fun hasTemporaryUserData(): Boolean {
        // True only when both items were backed up.
        return mTemporalGuestUserUniqueData != null && mTemporalGuestUserAccountData != null
    }

    /**
     * 백업되어있던 데이터를 삭제한다.
     */
    fun removeTemporaryUserData() {
        mTemporalGuestUserUniqueData = null
        mTemporalGuestUserAccountData = null
    }

    /**
     * 백업되어있던 데이터를 로컬 캐시에 등록한다.
     */
    fun recoverUserData() {
        // The !! operators throw if no backup exists, so callers must check hasTemporaryUserData
        // first.
        ServerSettings.instance.serverCache.putGuestUniqueData(mTemporalGuestUserUniqueData!!)
        ServerSettings.instance.serverCache.putGuestLoginToken(mTemporalGuestUserAccountData!!)

        // The backup is cleared after restoring, so a second call without a new logoutTemporary
        // would throw.
        removeTemporaryUserData()
    }

    /**
     * 로그아웃
     * 로컬에 저장된 Guest 데이터와 백업 데이터를 삭제한다.
     */
    fun logout() {
        Logger.d(TAG, "VVID guest logout")
        ServerSettings.instance.serverCache.removeGuestLoginToken()
        ServerSettings.instance.serverCache.removeGuestUniqueData()
        // Clearing the backup as well means recoverUserData cannot bring the session back after a
        // full logout.
        removeTemporaryUserData()
    }


    /**
     * 초기 GUEST 회원 등록 API
     * 회원 등록시 전달받은 username 과 guestToken 을 로컬 캐시에 저장한다.
     */
    internal fun signUp(callback: (Boolean) -> Unit) {
        Logger.d(TAG, "")
        ServerApi.account.registerAsGuest(object : ServerApi.OnApiListener<RegisterUserMutation.RegisterGuest> {
            override fun onResponse(data: RegisterUserMutation.RegisterGuest) {
                // Guest 사용자 등록에 성공하면 사용자 정보 LocalData 에 저장
                val username = data.username()
                val userToken = data.guestToken()

                Logger.d(TAG,"username = $username")

                // Only the registration data is cached here; no login token exists until login
                // runs.
                val guestUniqueData = GuestUniqueData(username, userToken)
                ServerSettings.instance.serverCache.putGuestUniqueData(guestUniqueData)

                callback(true)
            }

            override fun onError(t: ResponseError) {
                Logger.e(TAG, t)
                callback(false)
            }
        })
    }

    /**
     * Uses the same login call as login but reports through an error code. It returns null on
     * success, DATA_ERROR for an unparsable expiry, and the server's code on error. With no cached
     * registration it returns GRAPHQL_USER_NOT_EXIST. Unlike login, it never registers.
     */
    private fun tryRefreshToken(callback: (ResponseError.ErrorCode?) -> Unit) {
        val guestUniqueData = ServerSettings.instance.serverCache.guestUniqueData
        guestUniqueData?.run {
            ServerApi.account.logInAsGuest(this.username, this.userToken, object : ServerApi.OnApiListener<LoginGuestMutation.LoginAsGuest> {
                override fun onResponse(data: LoginGuestMutation.LoginAsGuest) {
                    Logger.d(TAG, "GUEST (expiresAt : ${data.expiresAt()}")

                    val expiresAtTime = DateUtils.parse(data.expiresAt()).time
                    if (expiresAtTime == 0L) {
                        Logger.e(TAG,"Failed to parse date ( ${data.expiresAt()})")
                        callback(ResponseError.ErrorCode.DATA_ERROR)
                        return
                    }

                    Logger.d(TAG,"Left ${TimeUnit.MILLISECONDS.toMinutes(expiresAtTime - System.currentTimeMillis())} minutes before token expired.")

                    val accessToken = data.accessToken()
                    val refreshToken = data.refreshToken()
                    val guestAccountToken = GuestAccountToken(accessToken, refreshToken, expiresAtTime)
                    ServerSettings.instance.serverCache.putGuestLoginToken(guestAccountToken)

                    callback(null)
                }

                override fun onError(t: ResponseError) {
                    Logger.e(TAG, t)
                    callback(t.code)
                }

            })
        } ?: run {
            callback(ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST)
        }
    }

    /**
     * 토큰 만료 체크하여 만료되면 true 반환
     */
    fun needRefreshToken(): Boolean {
        // True only when a token is cached, its refresh token is non-empty and the current time is
        // past expiresAt. For example, expiresAt 1000 and now 1001 gives true. An empty refresh
        // token gives false even if the token has expired.
        ServerSettings.instance.serverCache.guestLoginToken?.let {
            if (it.refreshToken.isNotEmpty()
                && System.currentTimeMillis() > it.expiresAt) {
                return true
            } else {
                return false
            }
        } ?: run {
            return false
        }
    }

    fun refreshToken(callback: (ResponseError.ErrorCode?) -> Unit) {
        // The result of tryRefreshToken is passed through unchanged.
        tryRefreshToken {
            callback(it)
        }
    }

    val accessToken: String? get() {
        val guestLoginToken = ServerSettings.instance.serverCache.guestLoginToken
        guestLoginToken?.let {
            val expiredTime = it.expiresAt
            // Logs the time left at verbose level. The access token below is returned even after
            // expiry, so expiry must be checked separately with needRefreshToken.
            Logger.v(TAG, DateUtils.getAccessTokenExpiredTimeLeft(expiredTime))
        }

        return guestLoginToken?.accessToken
    }
}

/*
 * Stores server and account state in two private SharedPreferences files. One file holds only the
 * server type; the other holds guest data, the guest login token, social sign-up state, last login
 * provider, the brand-follow flag and id. Each value has a put and a read-only property, and each
 * account value also has a remove; all of them go through private helpers that reopen the file by
 * name on every call. Because putServerType wipes the whole account file when the type changes,
 * account values must be written after the server type is set. Writes use apply, so later reads
 * see them at once while the disk write finishes in the background.
 */
package com.linecorp.abc.vvid_server.internal

import android.content.Context

import com.linecorp.abc.logger.Logger
import com.linecorp.abc.vvid_server.ServerConstants
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.internal.model.GuestAccountToken
import com.linecorp.abc.vvid_server.internal.model.GuestUniqueData

/**
 * 해당 클래스는 서버에 대한 데이터 및 ServerType 등을 LocalCache하기 위한 Class이다.
 * 필요하다면 해당 클래스를 DI할 것
 */
class ServerCache(private val context: Context) {

    /**
     * Compares the new type with the stored one before saving. When they differ, every account key
     * is cleared, so a guest token or id kept for one server is not reused against another. Saving
     * the same type again leaves the account file untouched.
     */
    fun putServerType(serverType: ServerConstants.ServerType) {
        val prevServerType = this.serverType
        Logger.d(TAG, "prevServerType - $prevServerType, currentServerType - $serverType")
        if (prevServerType != serverType) {
            clearCache(KEY_ACCOUNT_CACHE)
        }
        saveCache(KEY_SERVER_CACHE, KEY_SERVER_TYPE, serverType.name)
    }

    /**
     * Maps the stored name back through ServerConstants.ServerType.findByName. Nothing is stored
     * until putServerType is first called.
     */
    val serverType: ServerConstants.ServerType?
        get() {
            val serverType = loadCache(KEY_SERVER_CACHE, KEY_SERVER_TYPE)
            return ServerConstants.ServerType.findByName(serverType)
        }

    fun putGuestUniqueData(data: GuestUniqueData) {
        // Stored as the text from toJson and read back with fromJson, so both model classes must
        // keep those two in step.
        saveCache(KEY_ACCOUNT_CACHE, KEY_GUEST_UNIQUE_DATA, data.toJson())
    }

    val guestUniqueData: GuestUniqueData?
        get() {
            val json = loadCache(KEY_ACCOUNT_CACHE, KEY_GUEST_UNIQUE_DATA)
            return GuestUniqueData.fromJson(json)
        }

    fun removeGuestUniqueData() {
        removeCache(KEY_ACCOUNT_CACHE, KEY_GUEST_UNIQUE_DATA)
    }

    fun putGuestLoginToken(data: GuestAccountToken) {
        saveCache(KEY_ACCOUNT_CACHE, KEY_GUEST_LOGIN_TOKEN_DATA, data.toJson())
    }

    val guestLoginToken: GuestAccountToken?
        get() {
            val json = loadCache(KEY_ACCOUNT_CACHE, KEY_GUEST_LOGIN_TOKEN_DATA)
            return GuestAccountToken.fromJson(json)
        }

    fun removeGuestLoginToken() {
        removeCache(KEY_ACCOUNT_CACHE, KEY_GUEST_LOGIN_TOKEN_DATA)
    }

    fun putSocialSignUpState(isSignUp: Boolean) {
        saveCacheBoolean(KEY_ACCOUNT_CACHE, KEY_SOCIAL_LOGIN_SIGN_UP, isSignUp)
    }

    /**
     * A missing key reads as false, the same as a stored false, so readers can't tell
     * removeSocialSignUpState apart from putSocialSignUpState(false).
     */
    val socialSignUpState: Boolean
        get() = loadCacheBoolean(KEY_ACCOUNT_CACHE, KEY_SOCIAL_LOGIN_SIGN_UP)

    fun removeSocialSignUpState() {
        removeCache(KEY_ACCOUNT_CACHE, KEY_SOCIAL_LOGIN_SIGN_UP)
    }

    fun putSocialLoginLatestProvider(loginProvider: VVIDLogin.LoginProvider) {
        saveCache(KEY_ACCOUNT_CACHE, KEY_SOCIAL_LOGIN_LATEST_PROVIDER, loginProvider.name)
    }

    val socialLoginLatestProvider: VVIDLogin.LoginProvider?
        get() {
            // Stored as the enum constant's name. A missing key gives null, but a saved name that
            // matches no LoginProvider constant makes valueOf throw IllegalArgumentException.
            val value: String? = loadCache(KEY_ACCOUNT_CACHE, KEY_SOCIAL_LOGIN_LATEST_PROVIDER)
            return if (value != null) {
                VVIDLogin.LoginProvider.valueOf(value)
            } else {
                null
            }
        }

    fun removeSocialLoginLatestProvider() {
        removeCache(KEY_ACCOUNT_CACHE, KEY_SOCIAL_LOGIN_LATEST_PROVIDER)
    }

    fun putBrandFollowed(isBrandFollowed: Boolean) {
        saveCacheBoolean(KEY_ACCOUNT_CACHE, KEY_BRAND_FOLLOWED, isBrandFollowed)
    }

    /**
     * Like socialSignUpState, this reads false both when nothing is stored and after
     * removeBrandFollowed.
     */
    val brandFollowed: Boolean
        get() = loadCacheBoolean(KEY_ACCOUNT_CACHE, KEY_BRAND_FOLLOWED)

    fun removeBrandFollowed() {
        removeCache(KEY_ACCOUNT_CACHE, KEY_BRAND_FOLLOWED)
    }

    fun putId(id: String) {
        saveCache(KEY_ACCOUNT_CACHE, KEY_ID, id)
    }

    /**
     * Gives an empty string when no id is stored, so callers can't tell a missing id from one
     * saved as empty.
     */
    val id: String
        get() = loadCache(KEY_ACCOUNT_CACHE, KEY_ID) ?: ""

    fun removeId() {
        removeCache(KEY_ACCOUNT_CACHE, KEY_ID)
    }

    private fun saveCache(cacheKey: String, key: String, value: String?) {
        val sharedPreferences = context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
        // In SharedPreferences, putString with a null value removes the key, so a null write
        // behaves like removeCache.
        sharedPreferences.edit().putString(key, value).apply()
    }

    private fun loadCache(cacheKey: String, key: String): String? {
        val sharedPreferences = context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
        return sharedPreferences.getString(key, null)
    }

    private fun saveCacheBoolean(cacheKey: String, key: String, value: Boolean) {
        val sharedPreferences = context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    private fun loadCacheBoolean(cacheKey: String, key: String): Boolean {
        val sharedPreferences = context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(key, false)
    }

    private fun removeCache(cacheKey: String, key: String) {
        // Removes only the one key; the rest of the file stays.
        context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
            .edit().remove(key).apply()
    }

    private fun clearCache(cacheKey: String) {
        // Empties the whole file named by cacheKey, including any key not listed in the companion
        // object.
        context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
            .edit().clear().apply()
    }

    companion object {
        private const val TAG = "ServerCache"

        private const val KEY_ALL_CACHE = "all_cache"

        // Server Cache
        private const val KEY_SERVER_CACHE = "com.linecorp.abc.vvid_serverserver_cahce"
        private const val KEY_SERVER_TYPE = "server_type"

        // Account Cache
        private const val KEY_ACCOUNT_CACHE = "com.linecorp.abc.vvid_serveraccount_cache"
        private const val KEY_GUEST_UNIQUE_DATA = "guest_unique_data"
        private const val KEY_GUEST_LOGIN_TOKEN_DATA = "guest_login_token_data" // guest login token
        private const val KEY_SOCIAL_LOGIN_SIGN_UP = "social_login_sign_up"
        private const val KEY_SOCIAL_LOGIN_LATEST_PROVIDER = "social_login_latest_provider"
        private const val KEY_BRAND_FOLLOWED = "brand_followed"
        private const val KEY_ID = "id"
    }
}

package com.linecorp.abc.login.plugin

import android.content.Context
import com.linecorp.abc.login.plugin.internal.cache.CacheLoginInfo
import com.linecorp.abc.login.plugin.internal.encryptor.EncryptorHolder
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.login.plugin.model.LoginResult
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

/**
 * Single instance. init() must run before login, refresh, logout or reading the cache, because
 * context and mCacheLoginInfo are lateinit and throw until set.
 */
public class LoginModule {
    private val TAG: String = LoginModule::class.java.simpleName
    private val mPlugins = HashMap<PluginType, BaseLoginPlugin>()
    private lateinit var mCacheLoginInfo: CacheLoginInfo
    private lateinit var context: Context

    public interface OnLoginCallback {
        /**
         * Proceeds when login succeed
         *
         * @param result LoginResult instance
         */
        @Throws(
            InvalidAlgorithmParameterException::class, InvalidKeyException::class,
            BadPaddingException::class, IllegalBlockSizeException::class
        )
        public fun onSucceed(result: LoginResult)

        /**
         * Proceeds when user cancel to process login
         *
         */
        public fun onUserCanceled()

        /**
         * Proceeds when login failed
         *
         * @param errorCode login error code
         */
        public fun onError(errorCode: LoginResult.LoginError)
    }

    public interface OnRefreshLoginCallback {
        /**
         * Proceeds when login succeed
         *
         * @param result LoginResult instance
         */
        @Throws(
            InvalidAlgorithmParameterException::class, InvalidKeyException::class,
            BadPaddingException::class, IllegalBlockSizeException::class
        )
        public fun onSucceed(result: LoginResult)

        /**
         * Proceeds when login failed
         *
         * @param errorCode login error code
         */
        public fun onError(errorCode: LoginResult.LoginError)
    }

    /**
     * Private so that getInstance() is the only way to obtain the module.
     */
    private constructor()

    public fun init(context: Context) {
        Logger.d(TAG, "LoginModule v1.4.1 initialized!")
        // The application context is kept so this long-lived singleton does not hold on to an
        // Activity.
        this.context = context.applicationContext
        mCacheLoginInfo = CacheLoginInfo(this.context)
        EncryptorHolder.initializeOnWorkerThread(context)
    }

    /**
     * Adds plugin
     *
     * @param plugin Plugin instance
     */
    public fun addPlugin(plugin: BaseLoginPlugin) {
        // Keyed by type: registering a second plugin of the same type replaces the first.
        mPlugins.put(plugin.getPluginType(), plugin)
    }

    /**
     * Proceeds login with specific provider
     *
     * @param pluginType Identifier of plugin
     * @param callback   Callback will be invoked when login succeed or failed
     */
    public fun login(pluginType: PluginType, callback: OnLoginCallback?) {
        login(pluginType, null, callback)
    }

    /**
     * Proceeds login with specific provider
     *
     * @param pluginType Identifier of plugin
     * @param data       Additional data to pass plugin
     * @param callback   Callback will be invoked when login succeed or failed
     */
    public fun login(pluginType: PluginType, data: HashMap<String, String>?, callback: OnLoginCallback?) {
        // An unregistered type reports INTERNAL_ERROR without reaching any plugin.
        if (!mPlugins.containsKey(pluginType)) {
            Logger.w(TAG, "You didn't create $pluginType plugin!")
            callback?.onError(LoginResult.LoginError.INTERNAL_ERROR)
            return
        }

        val plugin: BaseLoginPlugin? = mPlugins[pluginType]
        if (plugin != null) {
            plugin.proceedLogin(context, data, object : OnLoginCallback {
                @Throws(
                    InvalidAlgorithmParameterException::class, InvalidKeyException::class,
                    BadPaddingException::class, IllegalBlockSizeException::class
                )
                override fun onSucceed(result: LoginResult) {
                    // The result is cached before the caller is notified, so isLogin() is already
                    // true inside onSucceed. If saving throws, the caller's onSucceed is not
                    // reached.
                    mCacheLoginInfo.saveLoginResult(pluginType, result)
                    callback?.onSucceed(result)
                }

                // Cancel and error pass straight through and leave the cache untouched.
                override fun onUserCanceled() {
                    callback?.onUserCanceled()
                }

                override fun onError(errorCode: LoginResult.LoginError) {
                    callback?.onError(errorCode)
                }
            })
        }
    }

    /**
     * Check if user already logins
     *
     * @param pluginType Identifier of plugin
     * @return true if user already logins or false
     */
    public fun isLogin(pluginType: PluginType): Boolean {
        if (!mPlugins.containsKey(pluginType)) {
            Logger.w(TAG, "You didn't create $pluginType plugin!")
            return false
        }
        val result: LoginResult? = mCacheLoginInfo.loadLoginResult(pluginType)
        // Only a cached result with a non-empty access token counts; expiry is not checked here.
        return result != null && result.accessToken.accessTokenInString.length > 0
    }

    /**
     * Get the result of login
     *
     * @param pluginType Identifier of plugin
     * @return cached LoginResult of the plugin, or null
     */
    public fun getLoginResult(pluginType: PluginType): LoginResult? {
        if (!mPlugins.containsKey(pluginType)) {
            Logger.w(TAG, "You didn't create $pluginType plugin!")
            return null
        }
        return mCacheLoginInfo.loadLoginResult(pluginType)
    }

    /**
     * Check if it is necessary to refresh the expired access token
     *
     * @param pluginType Identifier of plugin
     * @return true if you need to refresh your access token or not
     */
    public fun needRefreshLogin(pluginType: PluginType): Boolean {
        // An unregistered type or an empty cache gives false.
        val cacheLoginInfo: LoginResult = getLoginResult(pluginType) ?: return false
        val refreshToken: String? = cacheLoginInfo.accessToken.refreshTokenInString
        val expiredTime: Long = cacheLoginInfo.accessToken.expiredTimeInMilliseconds
        // Example: expiredTime 1000, clock 1001 and refresh token "r" give true; an empty or null
        // refresh token gives false whatever the time.
        return refreshToken != null && refreshToken.length > 0 && System.currentTimeMillis() > expiredTime
    }

    /**
     * Refresh login token
     *
     * @param pluginType Identifier of plugin
     * @param callback   Callback will be invoked when refresh login token succeed or failed
     */
    public fun refreshLogin(pluginType: PluginType, callback: OnRefreshLoginCallback?) {
        if (!mPlugins.containsKey(pluginType)) {
            Logger.w(TAG, "You didn't create $pluginType plugin!")
            callback?.onError(LoginResult.LoginError.INTERNAL_ERROR)
            return
        }
        val result: LoginResult? = mCacheLoginInfo.loadLoginResult(pluginType)
        val refreshToken: String? = result?.accessToken?.refreshTokenInString
        // Only a missing token stops here; an empty string still goes on to the plugin.
        if (refreshToken == null) {
            Logger.w(TAG, "No found refresh token. Make sure to retry login!")
            callback?.onError(LoginResult.LoginError.AUTHENTICATION_ERROR)
            return
        }
        val plugin: BaseLoginPlugin? = mPlugins[pluginType]
        if (plugin != null) {
            plugin.proceedRefreshLogin(refreshToken, object : OnRefreshLoginCallback {
                @Throws(
                    InvalidAlgorithmParameterException::class, InvalidKeyException::class,
                    BadPaddingException::class, IllegalBlockSizeException::class
                )
                override fun onSucceed(result: LoginResult) {
                    // The refreshed result overwrites the cached one before the caller hears of
                    // it.
                    mCacheLoginInfo.saveLoginResult(pluginType, result)
                    callback?.onSucceed(result)
                }

                override fun onError(errorCode: LoginResult.LoginError) {
                    callback?.onError(errorCode)
                }
            })
        }
    }

    /**
     * Proceeds logout
     *
     * @param pluginType Identifier of plugin
     * @param callback   Callback will be invoked when logout succeed or failed
     */
    public fun logout(pluginType: PluginType, callback: (Boolean) -> Unit) {
        if (!mPlugins.containsKey(pluginType)) {
            Logger.w(TAG, "You didn't create $pluginType plugin!")
            callback(false)
            return
        }
        val loginInfo: LoginResult? = mCacheLoginInfo.loadLoginResult(pluginType)
        val plugin: BaseLoginPlugin? = mPlugins[pluginType]
        // With nothing cached the user counts as logged out, so success is reported without
        // calling the plugin.
        if (loginInfo != null && plugin != null) {
            plugin.proceedLogout(
                context,
                loginInfo.accessToken.accessTokenInString,
                loginInfo.accessToken.refreshTokenInString
            ) {
                // The cache is cleared only when the plugin reports success; after a failed logout
                // the tokens stay cached.
                if (it) {
                    mCacheLoginInfo.clearLoginResult(pluginType)
                }
                callback(it)
            }
        } else {
            callback(true)
        }
    }

    /**
     * Enumeration of plugin.
     * — LINE: Plugin instance for using LINE for authentication
     * — APPLE: Plugin instance for using apple id for authentication
     * — GOOGLE: Plugin instance for using google id for authentication
     * — TWITTER: Plugin instance for using twitter id for authentication
     * Note: ABC: Plugin instance for using token verification of ABC.
     */
    public enum class PluginType {
        LINE, GOOGLE, TWITTER, APPLE, ABC;

        public companion object {
            /**
             * Matches exact constant names, case-sensitive: "LINE" gives LINE, "line" gives null.
             */
            fun findByName(name: String): PluginType? {
                for (type in PluginType.values()) {
                    if (type.name == name) {
                        return type
                    }
                }
                return null
            }
        }
    }

    // Lazily created singleton holder
    private interface Holder {
        companion object {
            /**
             * Created once, when the holder is first touched by getInstance().
             */
            val INSTANCE: LoginModule = LoginModule()
        }
    }

    companion object {
        public fun getInstance(): LoginModule {
            return Holder.INSTANCE
        }
    }
}

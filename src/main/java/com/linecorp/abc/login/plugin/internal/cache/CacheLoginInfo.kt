/*
 * Caches one login result per plugin type, in an in-memory map and in a private shared-preferences
 * file, where it is stored as encrypted JSON. Saving writes both layers, loading checks memory
 * before decrypting from disk, and clearing empties both.
 */
package com.linecorp.abc.login.plugin.internal.cache

import android.content.Context
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.plugin.internal.encryptor.EncryptorHolder
import com.linecorp.abc.login.plugin.model.LoginResult

class CacheLoginInfo(private val context: Context) {
    private val KEY_DATA_LOGIN_RESULT = "LoginResult"
    private val encryptor = EncryptorHolder.encryptor
    /**
     * In-memory copy per plugin type, which loadLoginResult checks before disk; a result read back
     * from disk is returned without being put into this map.
     */
    private val mLoginResult = HashMap<LoginModule.PluginType, LoginResult>()

    fun saveLoginResult(pluginType: LoginModule.PluginType, loginResult: LoginResult) {
        mLoginResult[pluginType] = loginResult
        // apply() writes asynchronously, but the map entry set just above makes the new result
        // visible to loads at once.
        context.getSharedPreferences(getSharedPreferencesKey(pluginType), Context.MODE_PRIVATE).edit()
            .putString(KEY_DATA_LOGIN_RESULT, encryptString(loginResult.toJson().toString()))
            .apply()
    }

    fun loadLoginResult(pluginType: LoginModule.PluginType): LoginResult? {
        if (mLoginResult[pluginType] != null) {
            return mLoginResult[pluginType]
        }
        context.getSharedPreferences(getSharedPreferencesKey(pluginType), Context.MODE_PRIVATE).apply {
            // A missing key gives null, so control falls through to return null.
            getString(KEY_DATA_LOGIN_RESULT, null)?.let { loginResultData ->
                return LoginResult.toObject(decryptString(loginResultData))
            }
        }
        return null
    }

    fun clearLoginResult(pluginType: LoginModule.PluginType) {
        mLoginResult.remove(pluginType)
        // clear() empties the whole per-type file, not just the LoginResult key.
        context.getSharedPreferences(getSharedPreferencesKey(pluginType), Context.MODE_PRIVATE).edit().clear().apply()
    }

    private fun encryptString(plainText: String) = encryptor.encrypt(context, plainText)
    private fun decryptString(encryptText: String) = encryptor.decrypt(context, encryptText)

    private fun getSharedPreferencesKey(pluginType: LoginModule.PluginType): String {
        // The file name embeds the plugin type's string form, giving each type its own preferences
        // file.
        return "com.linecorp.abc.login.plugin_${pluginType}_v4"
    }
}

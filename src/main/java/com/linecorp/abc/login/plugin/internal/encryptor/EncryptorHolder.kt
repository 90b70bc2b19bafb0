package com.linecorp.abc.login.plugin.internal.encryptor

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Holds the one encryptor of the login cache. Its AES key is made once and kept in the app's
 * private preferences; initializeOnWorkerThread loads or makes it ahead of the first use.
 */
object EncryptorHolder {
    val encryptor = Encryptor()

    fun initializeOnWorkerThread(context: Context) {
        val appContext = context.applicationContext
        Thread { encryptor.initialize(appContext) }.start()
    }

    /**
     * AES/GCM. Each value is Base64 of a fresh 12-byte IV followed by the ciphertext and its tag.
     */
    class Encryptor {
        private val PREFS_NAME = "com.linecorp.abc.login.encryptor"
        private val KEY_SECRET = "secret_key"
        private val TRANSFORMATION = "AES/GCM/NoPadding"
        private val IV_LENGTH = 12
        private val TAG_BITS = 128
        private var secretKey: SecretKey? = null

        @Synchronized
        fun initialize(context: Context): SecretKey {
            secretKey?.let { return it }
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val key = prefs.getString(KEY_SECRET, null)?.let {
                SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES")
            } ?: KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also {
                prefs.edit().putString(KEY_SECRET, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).commit()
            }
            secretKey = key
            return key
        }

        fun encrypt(context: Context, plainText: String): String {
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, initialize(context), GCMParameterSpec(TAG_BITS, iv))
            return Base64.encodeToString(iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        }

        fun decrypt(context: Context, encryptText: String): String {
            val data = Base64.decode(encryptText, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, initialize(context), GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
            return String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
        }
    }
}

/*
 * Holds the Google web client ID, the secret and an optional redirect URI, which are set through a
 * chained Builder whose build() copies them into the data class.
 */
package com.linecorp.abc.login.google

import android.net.Uri

data class GoogleAuthenticationConfig(
    val webClientId: String, val webClientSecret: String, val redirectUri: Uri?
) {
    class Builder() {
        /**
         * build() throws UninitializedPropertyAccessException if webClientId or webClientSecret
         * was never set, because both are lateinit.
         */
        private lateinit var webClientId: String
        private lateinit var webClientSecret: String
        /**
         * Stays null unless redirectUri() is called.
         */
        private var redirectUri: Uri? = null

        fun webClientId(webClientId: String): Builder {
            this.webClientId = webClientId
            return this
        }

        fun webClientSecret(webClientSecret: String): Builder {
            this.webClientSecret = webClientSecret
            return this
        }

        fun redirectUri(redirectUri: Uri): Builder {
            this.redirectUri = redirectUri
            return this
        }

        fun build(): GoogleAuthenticationConfig {
            return GoogleAuthenticationConfig(webClientId, webClientSecret, redirectUri)
        }
    }
}

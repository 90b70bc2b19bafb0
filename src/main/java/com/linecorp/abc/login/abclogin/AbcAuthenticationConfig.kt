/*
 * Holds the settings used to initialise the login plugin, built through the Builder. The Builder
 * gathers raw values, then build() normalises them: an empty URI becomes null, and the scope list
 * becomes one space-separated string.
 */
package com.linecorp.abc.login.abclogin

import android.net.Uri

/**
 * AbcAuthenticationConfig is use to init AbcLogin plugin.
 * serviceName, clientId, redirectUri and scope are mandatory fields, others are optional.
 */
data class AbcAuthenticationConfig constructor(
    val apiBaseCustomUri: Uri?,
    val userAgent: String?,
    val serviceName: String,
    val clientId: String,
    val redirectUri: Uri,
    val scope: String,
) {
    class Builder {
        private var apiBaseCustomUri: Uri? = null
        private var userAgent: String? = null
        /**
         * These lateinit fields make build() throw UninitializedPropertyAccessException if
         * serviceName, clientId, redirectUri or scope was never set.
         */
        private lateinit var serviceName: String
        private lateinit var clientId: String
        private lateinit var redirectUri: Uri
        private lateinit var scope: List<String>

        fun apiBaseCustomUri(uri: Uri): Builder {
            this.apiBaseCustomUri = uri
            return this
        }

        fun userAgent(userAgent: String?): Builder {
            this.userAgent = userAgent
            return this
        }

        fun serviceName(serviceName: String): Builder {
            this.serviceName = serviceName
            return this
        }

        fun clientId(clientId: String): Builder {
            this.clientId = clientId
            return this
        }

        fun redirectUri(redirectUri: Uri): Builder {
            this.redirectUri = redirectUri
            return this
        }

        fun scope(scope: List<String>): Builder {
            this.scope = scope
            return this
        }

        fun build(): AbcAuthenticationConfig {
            // Uri.EMPTY is turned into null, so later code only needs a null check to see that no
            // custom base URI was given.
            if (apiBaseCustomUri == Uri.EMPTY) {
                apiBaseCustomUri = null
            }

            // Empty entries are skipped. Example: ["openid", "", "profile"] gives "openid profile
            // ", and the trailing space is then trimmed.
            val scopeBuilder = StringBuilder()
            scope.forEach { str ->
                if (str.isNotEmpty()) {
                    scopeBuilder.append(str).append(" ")
                }
            }
            // Only the trailing separator is removed. An empty list, or one of only empty strings,
            // gives an empty scope.
            if (scopeBuilder.isNotEmpty()) {
                scopeBuilder.deleteCharAt(scopeBuilder.lastIndex)
            }
            val mScope: String = scopeBuilder.toString()

            return AbcAuthenticationConfig(
                apiBaseCustomUri = apiBaseCustomUri,
                userAgent = userAgent,
                serviceName = serviceName,
                clientId = clientId,
                redirectUri = redirectUri,
                scope = mScope
            )
        }
    }
}

/*
 * Describes which provider a login uses and its optional access token. It converts to and from a
 * string map so it can be carried as plain key-value data.
 */
package com.linecorp.abc.login.abclogin

data class AbcLoginRequest(val loginProvider: LoginProvider, val loginProviderAccessToken: String?) {
    enum class LoginProvider(val value: String) {
        LINE("line"),
        GOOGLE("google"),
        APPLE("apple"),
        TWITTER("twitter"),
        NONE("none");

        companion object {
            /**
             * The match is exact and case-sensitive, and any unknown value gives NONE instead of
             * failing.
             */
            fun findByValue(value: String): LoginProvider {
                LoginProvider.values().forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return NONE
            }
        }
    }

    /**
     * A null token is stored as "", so a round trip through fromData returns "" where the token
     * was null.
     */
    fun toData(): HashMap<String, String> {
        val data = HashMap<String, String>()
        data["loginProvider"] = loginProvider.value
        loginProviderAccessToken.let {
            data["loginProviderAccessToken"] = it ?: ""
        }
        return data
    }

    companion object {
        /**
         * Returns null only when the loginProvider key is missing. A missing token key leaves the
         * token null.
         */
        fun fromData(data: HashMap<String, String>): AbcLoginRequest? {
            data["loginProvider"]?.let {
                val loginProvider = LoginProvider.findByValue(it)
                val loginProviderAccessToken = data["loginProviderAccessToken"]
                return AbcLoginRequest(loginProvider, loginProviderAccessToken)
            }
            return null
        }
    }
}

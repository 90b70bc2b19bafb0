/*
 * Pairs a login credential with an optional profile and serializes each as a nested JSON object
 * under accessToken and loginProfile. toObject reverses this by passing each nested object to the
 * matching model's toObject.
 */
package com.linecorp.abc.login.plugin.model

import org.json.JSONObject

class LoginResult(
    val accessToken: LoginCredential,
    val loginProfile: LoginProfile?
) {
    enum class LoginError {
        NETWORK_ERROR,
        TIMEOUT_ERROR,
        SERVER_ERROR,
        AUTHENTICATION_ERROR,
        INTERNAL_ERROR,
        UNKNOWN_ERROR
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("accessToken", accessToken.toJson())
            put("loginProfile", loginProfile?.toJson())
        }
    }

    override fun toString(): String {
        return toJson().toString()
    }

    companion object {
        fun toObject(payload: String): LoginResult {
            val jsonObject = JSONObject(payload)
            // getJSONObject throws JSONException when accessToken is missing or not an object, so
            // unlike the profile the credential is required.
            val accessToken = LoginCredential.toObject(jsonObject.getJSONObject("accessToken"))
            // The profile is optional: toJson leaves the key out when there is none.
            val loginProfile = jsonObject.optJSONObject("loginProfile")?.let { LoginProfile.toObject(it) }
            return LoginResult(accessToken, loginProfile)
        }
    }
}

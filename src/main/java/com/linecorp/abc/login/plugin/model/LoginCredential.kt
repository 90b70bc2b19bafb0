/*
 * Holds an access token, its expiry time in milliseconds and an optional refresh token, and
 * converts them to and from org.json objects. toJson writes the values under the same keys that
 * both toObject overloads read, so a credential can round-trip through toString and
 * toObject(String).
 */
package com.linecorp.abc.login.plugin.model

import org.json.JSONException
import org.json.JSONObject

class LoginCredential(
    val accessTokenInString: String,
    val expiredTimeInMilliseconds: Long,
    val refreshTokenInString: String?
) {

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("accessTokenInString", accessTokenInString)
        jsonObject.put("expiredTimeInMilliseconds", expiredTimeInMilliseconds)
        // Android's JSONObject.put removes the key when the value is null, so a credential without
        // a refresh token has no refreshTokenInString entry.
        jsonObject.put("refreshTokenInString", refreshTokenInString)
        return jsonObject
    }

    override fun toString(): String {
        return toJson().toString()
    }

    companion object {
        @Throws(JSONException::class)
        fun toObject(payload: String): LoginCredential {
            val jsonObject = JSONObject(payload)
            val accessTokenInString = jsonObject.optString("accessTokenInString")
            // A missing or non-numeric expiry reads back as -1.
            val expiredTimeInMilliseconds = jsonObject.optLong("expiredTimeInMilliseconds", -1L)
            // optString never returns null, so the rebuilt credential always has a non-null
            // refresh token string, even when the key is absent.
            val refreshTokenInString = jsonObject.optString("refreshTokenInString")
            return LoginCredential(accessTokenInString, expiredTimeInMilliseconds, refreshTokenInString)
        }

        fun toObject(jsonObject: JSONObject): LoginCredential {
            val accessTokenInString = jsonObject.optString("accessTokenInString")
            val expiredTimeInMilliseconds = jsonObject.optLong("expiredTimeInMilliseconds", -1L)
            val refreshTokenInString = jsonObject.optString("refreshTokenInString")
            return LoginCredential(accessTokenInString, expiredTimeInMilliseconds, refreshTokenInString)
        }
    }
}

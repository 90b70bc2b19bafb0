/*
 * Holds a user's id, display name, picture URL and status message, and converts them to and from
 * org.json objects. Both toObject overloads read the keys that toJson writes. The String overload
 * first parses the payload and throws JSONException when it is not a JSON object.
 */
package com.linecorp.abc.login.plugin.model

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject

class LoginProfile(
    val userId: String,
    val displayName: String?,
    val userPictureUrl: Uri?,
    val userStateMessage: String?
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("userId", userId)
            put("displayName", displayName)
            // Any null field, including a null picture URL, is left out of the object, because put
            // removes the key for a null value.
            put("userPictureUrl", userPictureUrl)
            put("userStateMessage", userStateMessage)
        }
    }

    override fun toString(): String {
        return toJson().toString()
    }

    companion object {
        @Throws(JSONException::class)
        fun toObject(payload: String): LoginProfile {
            val jsonObject = JSONObject(payload)
            val userId = jsonObject.optString("userId")
            val displayName = jsonObject.optString("displayName")
            // optString never returns null, so Uri.parse always gets a string and the rebuilt
            // profile always has a non-null picture Uri, even when the key is absent.
            val userPictureUrl = Uri.parse(jsonObject.optString("userPictureUrl"))
            val userStateMessage = jsonObject.optString("userStateMessage")
            return LoginProfile(
                userId,
                displayName,
                userPictureUrl,
                userStateMessage
            )
        }

        fun toObject(jsonObject: JSONObject): LoginProfile {
            val userId = jsonObject.optString("userId")
            val displayName = jsonObject.optString("displayName")
            val userPictureUrl = Uri.parse(jsonObject.optString("userPictureUrl"))
            val userStateMessage = jsonObject.optString("userStateMessage")
            return LoginProfile(
                userId,
                displayName,
                userPictureUrl,
                userStateMessage
            )
        }
    }
}

/*
 * Guest account token that can be round-tripped through a JSON string. toJson writes the same
 * three keys that fromJson reads back.
 */
package com.linecorp.abc.vvid_server.internal.model

import org.json.JSONObject

class GuestAccountToken(val accessToken: String, val refreshToken: String, val expiresAt: Long) {
    companion object {
        /**
         * Returns null when the input is null or when any key is absent or JSON null. Malformed
         * text makes the JSONObject constructor throw JSONException.
         */
        fun fromJson(jsonData: String?): GuestAccountToken? {
            var accessToken:  String? = null
            var refreshToken: String? = null
            var expiresAt:    Long?   = null
            if(jsonData!=null){
                val json = JSONObject(jsonData)

                accessToken  = if(!json.isNull("accessToken" )) json.getString("accessToken" ) else null
                refreshToken = if(!json.isNull("refreshToken")) json.getString("refreshToken") else null
                // getLong coerces a numeric string such as "1700" to 1700, and throws if the value
                // is not numeric.
                expiresAt    = if(!json.isNull("expiresAt")   ) json.getLong  ("expiresAt"   ) else null
            }
            return if(accessToken!=null && refreshToken!=null && expiresAt!=null) GuestAccountToken(accessToken, refreshToken, expiresAt) else null
        }
    }

    fun toJson(): String {
        val json = JSONObject()
        json.put("accessToken",  accessToken)
        json.put("refreshToken", refreshToken)
        json.put("expiresAt",    expiresAt)
        return json.toString()
    }
}

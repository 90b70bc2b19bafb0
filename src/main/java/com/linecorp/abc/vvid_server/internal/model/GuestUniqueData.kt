/*
 * Guest username and token pair, stored as a JSON string with the same keys that fromJson reads
 * back.
 */
package com.linecorp.abc.vvid_server.internal.model

import org.json.JSONObject

class GuestUniqueData(val username: String, val userToken: String) {
    companion object {
        /**
         * Gives null for null input or a missing or null key. Invalid JSON throws JSONException
         * instead of returning null.
         */
        fun fromJson(jsonData: String?): GuestUniqueData? {
            var username:  String? = null
            var userToken: String? = null
            if(jsonData!=null){
                val json  = JSONObject(jsonData)

                username  = if(!json.isNull("username" )) json.getString("username" ) else null
                userToken = if(!json.isNull("userToken")) json.getString("userToken") else null
            }
            return if(username!=null && userToken!=null) GuestUniqueData(username, userToken) else null
        }
    }

    fun toJson(): String {
        val json = JSONObject()
        json.put("username",  username)
        json.put("userToken", userToken)
        return json.toString()
    }
}

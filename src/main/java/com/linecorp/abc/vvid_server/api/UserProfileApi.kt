/*
 * Declares the profile requests: checking whether a nickname is available, and updating nickname,
 * introduction and both image URLs together in one call, with each result going to the listener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.UpdateMyProfileMutation
import com.linecorp.abc.vvid_server.type.NicknameAvailability

interface UserProfileApi {
    fun checkNicknameAvailability(nickname: String, listener: ServerApi.OnApiListener<NicknameAvailability>)
    fun updateUserProfile(
        nickname: String,
        introduction: String,
        profileImageUrl: String,
        coverImageUrl: String,
        listener: ServerApi.OnApiListener<UpdateMyProfileMutation.UpdateMyProfile>
    )
}

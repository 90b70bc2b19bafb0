/*
 * Sends profile edits and nickname availability checks through ServerCore, in the same pattern as
 * the other internal APIs. Each call builds its operation, subscribes, and passes the payload to
 * onResponse. A null payload sends the response's errors to onError, and a stream failure goes to
 * onError after a cast to ResponseError.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.CheckNicknameAvailabilityQuery
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.UpdateMyProfileMutation
import com.linecorp.abc.vvid_server.api.UserProfileApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.NicknameAvailability
import com.linecorp.abc.vvid_server.type.UpdateMyProfileInput

class InternalUserProfileApi : UserProfileApi {
    override fun updateUserProfile(nickname: String, introduction: String, profileImageUrl: String, coverImageUrl: String, listener: OnApiListener<UpdateMyProfileMutation.UpdateMyProfile>) {
        // All four fields are set on every call, so an update always sends the nickname,
        // introduction and both image URLs together.
        val input = UpdateMyProfileInput.builder()
            .nickname(nickname)
            .introduction(introduction)
            .profileImageUrl(profileImageUrl)
            .coverImageUrl(coverImageUrl)
            .build()
        val mutation = UpdateMyProfileMutation.builder()
            .updateMyProfileInput(input)
            .build()
        ServerCore.mutateApollo(mutation).subscribe({
            val updateMyProfile = it.data()?.me()?.updateMyProfile()
            // A null updateMyProfile, from missing data or a missing me, goes to onError with the
            // response's errors.
            return@subscribe if (updateMyProfile != null) {
                listener.onResponse(updateMyProfile)
            } else {
                listener.onError(ResponseError(it.errors()))
            }
        }, {listener.onError(it as ResponseError)})
    }


    override fun checkNicknameAvailability(nickname: String, listener: OnApiListener<NicknameAvailability>) {
        val query = CheckNicknameAvailabilityQuery.builder()
            .nickname(nickname)
            .build()
        ServerCore.queryApollo(query).subscribe({
            // The NicknameAvailability value is passed to the listener unchanged. Only a null
            // value goes to onError.
            val nicknameAvailability = it.data()?.nicknameAvailability()
            return@subscribe if (nicknameAvailability != null) {
                listener.onResponse(nicknameAvailability)
            } else {
                listener.onError(ResponseError(it.errors()))
            }
        }, {listener.onError(it as ResponseError)})
    }
}

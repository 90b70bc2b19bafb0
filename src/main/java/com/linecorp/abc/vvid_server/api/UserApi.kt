/*
 * Declares the user-data requests a server client must offer: the signed-in user's own info and
 * settings, other users' info by one id or a list of ids, and marking marketing terms as answered.
 * Each call returns nothing and passes its typed result to the given ServerApi.OnApiListener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.RequestMyUserSettingInfoQuery
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.UserFragment
import com.linecorp.abc.vvid_server.fragment.UserInfoFragment
import com.linecorp.abc.vvid_server.type.UpdateMySettingsInput

interface UserApi {
    fun requestMyUserInfo(listener: ServerApi.OnApiListener<UserFragment>)
    fun requestUserInfo(userId: String, listener: ServerApi.OnApiListener<UserInfoFragment>)
    fun requestUserInfoList(
        userIds: List<String>,
        listener: ServerApi.OnApiListener<List<UserInfoFragment>>
    )

    fun setMarketingTermsAnswered(listener: ServerApi.OnApiListener<Boolean>)
    fun requestMyUserSettingInfo(listener: ServerApi.OnApiListener<RequestMyUserSettingInfoQuery.Settings>)
    fun updateMyUserSettingInfo(
        input: UpdateMySettingsInput,
        listener: ServerApi.OnApiListener<Boolean>
    )
}

/*
 * Wraps the user GraphQL operations behind UserApi. Each method builds its operation with the
 * generated builder and hands it to ServerCore.queryApollo or mutateApollo. It then subscribes
 * with a success lambda and an error lambda. A payload found at the expected path goes to the
 * OnApiListener's onResponse, and a null anywhere on that path sends the response's errors to
 * onError. requestMyUserInfo also stores the user's ids through VVIDLogin.saveMyIds before it
 * reports. The class holds no state, so calls are independent.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.RequestMyUserInfoQuery
import com.linecorp.abc.vvid_server.RequestMyUserSettingInfoQuery
import com.linecorp.abc.vvid_server.RequestUserInfoQuery
import com.linecorp.abc.vvid_server.RequestUserInfosQuery
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.SetMarketingTermsAnsweredMutation
import com.linecorp.abc.vvid_server.UpdateMyUserSettingInfoMutation
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.api.UserApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.UserFragment
import com.linecorp.abc.vvid_server.fragment.UserInfoFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.UpdateMySettingsInput

class InternalUserApi : UserApi {
    override fun requestMyUserInfo(listener: OnApiListener<UserFragment>) {
        val query = RequestMyUserInfoQuery.builder().build()
        ServerCore.queryApollo(query).subscribe(
            {
                // A null at any step of this chain skips the let block, and control falls through
                // to the onError call below.
                it.data()?.me()?.fragments()?.userFragment()?.let {
                    // Provider key of the last LINE social login, if any
                    var ownVVIDId: String? = null
                    // The provider is matched ignoring case, so "LINE" and "Line" both count. Each
                    // match overwrites ownVVIDId, so with two matching logins the later key is
                    // kept, and with none null is saved.
                    it.socialLogins().filter { "line".equals(it.loginProvider(), true) }.forEach {
                        ownVVIDId = it.providerKey()
                    }
                    // The ids are saved before onResponse, so listener code already sees them
                    // stored.
                    VVIDLogin.saveMyIds(it.id(), it.vvidId(), ownVVIDId)

                    listener.onResponse(it)
                    // Leaving the lambda here keeps the onError fallback from also firing after a
                    // successful response.
                    return@subscribe
                }
                listener.onError(ResponseError(it.errors()))
            }, {
                // A transport-level failure arrives here instead of in the success lambda.
                listener.onError(it as ResponseError)
            })
    }

    override fun requestMyUserSettingInfo(listener: OnApiListener<RequestMyUserSettingInfoQuery.Settings>) {
        val query = RequestMyUserSettingInfoQuery.builder().build()
        ServerCore.queryApollo(query).subscribe({
            val setting = it.data()?.me()?.settings()
            // Both branches are listener calls, so the if only chooses which callback runs.
            return@subscribe if (setting != null) {
                listener.onResponse(setting)
            } else {
                listener.onError(ResponseError(it.errors()))
            }
        }, { listener.onError(it as ResponseError) })
    }

    override fun updateMyUserSettingInfo(input: UpdateMySettingsInput, listener: OnApiListener<Boolean>) {
        val mutation = UpdateMyUserSettingInfoMutation.builder()
            .input(input)
            .build()
        ServerCore.mutateApollo(mutation).subscribe({
            val setting = it.data()?.me()?.updateMySettings()
            return@subscribe if (setting != null) {
                // An empty returned id reports onResponse(false) rather than onError. A non-empty
                // id reports true.
                listener.onResponse(setting.id().isNotEmpty())
            } else {
                listener.onError(ResponseError(it.errors()))
            }
        }, { listener.onError(it as ResponseError) })
    }

    override fun setMarketingTermsAnswered(listener: OnApiListener<Boolean>) {
        val mutation = SetMarketingTermsAnsweredMutation.builder().build()
        ServerCore.mutateApollo(mutation).subscribe({
            val setting = it.data()?.me()?.setMarketingTermsAnswered()
            return@subscribe if (setting != null) {
                // Same rule as the settings update: success is true only for a non-empty id, and a
                // null payload goes to onError.
                listener.onResponse(setting.id().isNotEmpty())
            } else {
                listener.onError(ResponseError(it.errors()))
            }
        }, { listener.onError(it as ResponseError) })
    }

    override fun requestUserInfo(userId: String, listener: OnApiListener<UserInfoFragment>) {
        // The single userId string fills the userIdOrVVIDId variable as given, with no local
        // check.
        val query = RequestUserInfoQuery.builder()
            .userIdOrVVIDId(userId)
            .build()

        ServerCore.queryApollo(query).subscribe({
            it.data()?.userInfo()?.fragments()
                ?.userInfoFragment()?.let {
                listener.onResponse(it)
            } ?: listener.onError(ResponseError(it.errors()))
        }, {
            listener.onError(it as ResponseError)
        })
    }

    override fun requestUserInfoList(userIds: List<String>, listener: OnApiListener<List<UserInfoFragment>>) {
        val query = RequestUserInfosQuery.builder()
            .ids(userIds)
            .build()

        ServerCore.queryApollo(query).subscribe({
            // Items are mapped to their fragments in server order. An empty list is still
            // delivered through onResponse, and only a null userInfoesByIds goes to onError.
            it.data()?.userInfoesByIds()?.map { it.fragments().userInfoFragment() }?.let {
                listener.onResponse(it)
            } ?: listener.onError(ResponseError(it.errors()))
        }, {
            listener.onError(it as ResponseError)
        })
    }
}

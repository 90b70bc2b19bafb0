/*
 * Declares the account operations a caller can request: guest registration and login, a sign-up
 * state check, social sign-up, linking and unlinking of login providers, and account deletion.
 * Each method returns nothing. Its result goes to a ServerApi.OnApiListener typed with the
 * matching mutation result or model, so callers handle the outcome in the listener rather than
 * reading a return value.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.DeleteAccountMutation
import com.linecorp.abc.vvid_server.LinkSocialLoginMutation
import com.linecorp.abc.vvid_server.LoginGuestMutation
import com.linecorp.abc.vvid_server.RegisterUserMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.SignUpMutation
import com.linecorp.abc.vvid_server.UnlinkSocialLoginMutation
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.model.MySignUpState

interface AccountApi {
    fun registerAsGuest(listener: ServerApi.OnApiListener<RegisterUserMutation.RegisterGuest>)
    fun logInAsGuest(
        username: String,
        guestToken: String,
        listener: ServerApi.OnApiListener<LoginGuestMutation.LoginAsGuest>
    )

    fun isUserSignUp(listener: ServerApi.OnApiListener<MySignUpState>)

    fun signUpAsSocial(
        nickname: String,
        profileImageUrl: String,
        loginProvider: VVIDLogin.LoginProvider,
        providerKey: String,
        listener: ServerApi.OnApiListener<SignUpMutation.SignUp>
    )

    fun linkSocialLogin(
        loginProvider: VVIDLogin.LoginProvider,
        loginProviderAccessToken: String,
        listener: ServerApi.OnApiListener<LinkSocialLoginMutation.LinkSocialLogin>
    )

    fun unlinkSocialLogin(
        loginProvider: VVIDLogin.LoginProvider,
        listener: ServerApi.OnApiListener<UnlinkSocialLoginMutation.UnlinkSocialLogin>
    )

    /**
     * Linked providers arrive as plain strings, not VVIDLogin.LoginProvider values, so a caller
     * comparing them against a provider must convert between the two forms.
     */
    fun getSocialLoginLinkedList(listener: ServerApi.OnApiListener<List<String>>)

    fun deleteAccount(listener: ServerApi.OnApiListener<DeleteAccountMutation.Leave>)
}

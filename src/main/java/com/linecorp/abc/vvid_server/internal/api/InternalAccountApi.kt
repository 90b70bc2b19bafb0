/*
 * Sends account-related GraphQL operations through ServerCore's Apollo helpers and reports each
 * outcome to a listener passed in by the caller. Every method builds an operation with its
 * builder, calls mutateApollo or queryApollo, and subscribes with a success handler and an error
 * handler. A success handler calls onResponse only when the field it reads under data().me() is
 * non-null, or me itself for the sign-up state. Otherwise it wraps the result's error list in a
 * ResponseError and calls onError. Guest registration and social sign-up first wait for
 * Utils.requestCountryCode, so their requests start only inside its callback.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.DeleteAccountMutation
import com.linecorp.abc.vvid_server.IsUserSignedUpQuery
import com.linecorp.abc.vvid_server.LinkSocialLoginMutation
import com.linecorp.abc.vvid_server.LoginGuestMutation
import com.linecorp.abc.vvid_server.RegisterUserMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.SignUpMutation
import com.linecorp.abc.vvid_server.UnlinkSocialLoginMutation
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.api.AccountApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.internal.utils.Utils
import com.linecorp.abc.vvid_server.model.MySignUpState
import com.linecorp.abc.vvid_server.type.GuestLoginInput
import com.linecorp.abc.vvid_server.type.LinkSocialLoginInput
import com.linecorp.abc.vvid_server.type.RegisterGuestInput
import com.linecorp.abc.vvid_server.type.SignUpInput
import com.linecorp.abc.vvid_server.type.UnlinkSocialLoginInput

/**
 * Holds no fields, so each call is independent and its result reaches the caller only through the
 * listener given to that call.
 */
class InternalAccountApi: AccountApi {
    /**
     * 게스트 회원가입 처리
     */
    override fun registerAsGuest(listener: ServerApi.OnApiListener<RegisterUserMutation.RegisterGuest>) {
        // The country code exists only inside this callback, so the input, mutation and
        // subscription are all built here; if the callback is never invoked, no request is sent
        // and the listener is never called.
        Utils.requestCountryCode { countryCode ->
            RegisterGuestInput.builder()
                .countryCode(countryCode)
                .build()
                .let { registerInput ->
                    ServerCore.mutateApollo(
                        RegisterUserMutation.builder()
                            .registerUser(registerInput)
                            .build(), true)
                        .subscribe({ result ->
                            if (result.data()?.me()?.registerGuest() != null) {
                                // The field is read a second time here; the !! relies on the null
                                // check just above, which reads the same result object.
                                listener.onResponse(result.data()?.me()?.registerGuest()!!)
                            } else {
                                // Reached when data, me or registerGuest is null, for example when
                                // the server returned GraphQL errors instead of data;
                                // result.errors() is handed to ResponseError as is.
                                listener.onError(ResponseError(result.errors()))
                            }
                        }, { throwable ->
                            listener.onError(throwable as ResponseError)
                        })
                }
        }
    }

    /**
     * 게스트 로그인 처리
     */
    override fun logInAsGuest(
        username: String,
        guestToken: String,
        listener: ServerApi.OnApiListener<LoginGuestMutation.LoginAsGuest>
    ) {
        // There is no country lookup, so the mutation is sent at once with the given username and
        // guest token; like registerAsGuest, this call passes true as the second argument to
        // mutateApollo.
        GuestLoginInput.builder()
            .username(username)
            .guestToken(guestToken)
            .build()
            .let { guestLoginInput ->
                ServerCore.mutateApollo(
                    LoginGuestMutation.builder()
                        .guestLogin(guestLoginInput)
                        .build(), true)
                    .subscribe({ result ->
                        if (result.data()?.me()?.loginAsGuest() != null) {
                            listener.onResponse(result.data()?.me()?.loginAsGuest()!!)
                        } else {
                            listener.onError(ResponseError(result.errors()))
                        }
                    }, { throwable ->
                        listener.onError(throwable as ResponseError)
                    })
            }
    }

    /**
     * 소셜 회원가입 처리
     */
    override fun signUpAsSocial(
        nickname: String,
        profileImageUrl: String,
        loginProvider: VVIDLogin.LoginProvider,
        providerKey: String,
        listener: ServerApi.OnApiListener<SignUpMutation.SignUp>
    ) {
        // Uses the same asynchronous country lookup as guest registration, and loginProvider is
        // sent as its value rather than as the enum. Unlike the guest calls, mutateApollo receives
        // only the operation here.
        Utils.requestCountryCode { countryCode ->
            SignUpInput.builder()
                .nickname(nickname)
                .profileImageUrl(profileImageUrl)
                .countryCode(countryCode)
                .loginProvider(loginProvider.value)
                .providerKey(providerKey)
                .build()
                .let { signUpInput ->
                    ServerCore.mutateApollo(
                        SignUpMutation.builder()
                            .signUp(signUpInput)
                            .build())
                        .subscribe({ result ->
                            if (result.data()?.me()?.signUp() != null) {
                                listener.onResponse(result.data()?.me()?.signUp()!!)
                            } else {
                                listener.onError(ResponseError(result.errors()))
                            }
                        }, { throwable ->
                            listener.onError(throwable as ResponseError)
                        })
                }
        }
    }

    /**
     * 소셜 로그인 연동
     */
    override fun linkSocialLogin(
        loginProvider: VVIDLogin.LoginProvider,
        loginProviderAccessToken: String,
        listener: ServerApi.OnApiListener<LinkSocialLoginMutation.LinkSocialLogin>
    ) {
        // The input carries only the provider value and that provider's access token.
        LinkSocialLoginInput.builder()
            .loginProvider(loginProvider.value)
            .accessToken(loginProviderAccessToken)
            .build()
            .let { linkSocialLoginInput ->
                ServerCore.mutateApollo(
                    LinkSocialLoginMutation.builder()
                        .linkSocialLogin(linkSocialLoginInput)
                        .build())
                    .subscribe({ result ->
                        if (result.data()?.me()?.linkSocialLogin() != null) {
                            listener.onResponse(result.data()?.me()?.linkSocialLogin()!!)
                        } else {
                            listener.onError(ResponseError(result.errors()))
                        }
                    }, { throwable ->
                        listener.onError(throwable as ResponseError)
                    })
            }
    }

    /**
     * 소셜 로그인 연동 해제
     */
    override fun unlinkSocialLogin(
        loginProvider: VVIDLogin.LoginProvider,
        listener: ServerApi.OnApiListener<UnlinkSocialLoginMutation.UnlinkSocialLogin>
    ) {
        // The input field is named socialProvider, but it carries the same loginProvider.value
        // that the other social calls send as loginProvider.
        UnlinkSocialLoginInput.builder()
            .socialProvider(loginProvider.value)
            .build()
            .let { unlinkSocialLoginInput ->
                ServerCore.mutateApollo(
                    UnlinkSocialLoginMutation.builder()
                        .unlinkSocialLogin(unlinkSocialLoginInput)
                        .build())
                    .subscribe({ result ->
                        if (result.data()?.me()?.unlinkSocialLogin() != null) {
                            listener.onResponse(result.data()?.me()?.unlinkSocialLogin()!!)
                        } else {
                            listener.onError(ResponseError(result.errors()))
                        }
                    }, { throwable ->
                        listener.onError(throwable as ResponseError)
                    })
            }


    }

    /**
     * Merges three fields of me into one MySignUpState, so a caller gets sign-up status, account
     * state and linked providers from a single query.
     */
    override fun isUserSignUp(listener: ServerApi.OnApiListener<MySignUpState>) {

        ServerCore.queryApollo(IsUserSignedUpQuery.builder().build())
        .subscribe({ result ->
            val me = result.data()?.me()
            // Only me is null-checked; signedUp, accountState and socialLogins are then read
            // directly from it.
            if (null != me) {
                // For example, a me with two social logins produces a state whose third argument
                // is a two-element list of their loginProvider strings, in the order the server
                // returned them.
                val myState = MySignUpState(
                    me.signedUp(),
                    me.accountState(),
                    me.socialLogins().map { it.loginProvider() }
                )
                listener.onResponse(myState)
            } else {
                // A null me leads here even if the result carries no errors; any errors that are
                // present are carried inside the ResponseError.
                listener.onError(ResponseError(result.errors()))
            }
        }, { throwable ->
            listener.onError(throwable as ResponseError)
        })
    }

    override fun getSocialLoginLinkedList(listener: ServerApi.OnApiListener<List<String>>) {

        // Reuses the sign-up state query and keeps only the provider names, discarding the other
        // fields of me.
        ServerCore.queryApollo(IsUserSignedUpQuery.builder().build())
            .subscribe({ result ->
                result.data()?.me()?.socialLogins()?.let { socialLoginList ->
                    listener.onResponse(socialLoginList.map { it.loginProvider() })
                } ?: kotlin.run {
                    // Runs when data, me or socialLogins is null; an empty socialLogins list is
                    // not null, so it reaches onResponse as an empty list instead.
                    listener.onError(ResponseError(result.errors()))
                }
            }, { throwable ->
                listener.onError(throwable as ResponseError)
            })
    }

    override fun deleteAccount(listener: ServerApi.OnApiListener<DeleteAccountMutation.Leave>) {

        // The mutation is built without any input, so the operation alone makes up the request.
        ServerCore.mutateApollo(DeleteAccountMutation.builder().build())
            .subscribe({ result ->
                if (null != result.data()?.me()?.leave()) {
                    // The returned Leave object goes to the listener unchanged; nothing in this
                    // class is reset or cleared after the account is deleted.
                    listener.onResponse(result.data()?.me()?.leave()!!)
                } else {
                    // Covers a null data, me or leave field, so a deletion the server did not
                    // confirm is reported as an error, never as a response.
                    listener.onError(ResponseError(result.errors()))
                }
            }, { throwable ->
                listener.onError(throwable as ResponseError)
            })
    }
}

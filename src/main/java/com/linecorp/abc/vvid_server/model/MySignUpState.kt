/*
 * Sign-up flag, account state and linked login names; a plain class, so equality is by identity.
 */
package com.linecorp.abc.vvid_server.model

import com.linecorp.abc.vvid_server.type.UserAccountState

class MySignUpState(
    val isSignedUp: Boolean,
    val accountState: UserAccountState,
    val linkedSocialLogins: List<String>
)

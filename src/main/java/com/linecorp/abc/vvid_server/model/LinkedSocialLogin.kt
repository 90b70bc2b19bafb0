/*
 * Pairs a login provider with a flag telling whether it is linked.
 */
package com.linecorp.abc.vvid_server.model

import com.linecorp.abc.vvid_server.account.VVIDLogin

data class LinkedSocialLogin(
    val loginProvider: VVIDLogin.LoginProvider,
    val isLinked: Boolean
)

package com.linecorp.abc.login.abclogin.internal.task

/**
 * Token data that the ABC account server gives for a login: the token pair and its lifetime.
 */
internal data class RequestTokenModel(
    val accessToken: String,
    val refreshToken: String,
    val expiresInMilliseconds: Long
)

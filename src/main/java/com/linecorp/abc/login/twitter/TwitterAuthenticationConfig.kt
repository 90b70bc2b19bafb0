package com.linecorp.abc.login.twitter

/**
 * TwitterAuthenticationConfig is used to init the TwitterLogin plugin: the app's consumer key pair
 * and the callback URL that the authorize step returns to.
 */
data class TwitterAuthenticationConfig(
    val consumerKey: String,
    val consumerSecretKey: String,
    val callbackUrl: String
)

/*
 * Registers a Twitter login plugin, built from the config's consumer keys and callback URL, with
 * the shared LoginModule instance.
 */
package com.linecorp.abc.login.twitter

import android.content.Context
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.twitter.internal.TwitterLoginPlugin

class TwitterLogin {
    companion object {
        fun create(context: Context, config: TwitterAuthenticationConfig) {
            val consumerKey = config.consumerKey
            val consumerSecretKey = config.consumerSecretKey
            val callbackUrl = config.callbackUrl

            // The plugin gets the application context, not the context the caller passed in.
            LoginModule.getInstance().addPlugin(TwitterLoginPlugin(context.applicationContext, consumerKey, consumerSecretKey, callbackUrl))
        }
    }
}

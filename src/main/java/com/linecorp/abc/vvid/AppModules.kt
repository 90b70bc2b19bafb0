/*
 * Runs from an Activity. It registers a logger that forwards to Android's log, initializes the
 * login module and creates the ABC, LINE, Google and Twitter plugins. It then sets up the backend
 * client for the DEMO server and starts in-app billing.
 */
package com.linecorp.abc.vvid

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.linecorp.abc.line_billing_in_app_purchase.BillingModule
import com.linecorp.abc.line_billing_in_app_purchase.BillingModuleConfig
import com.linecorp.abc.logger.AbstractLogger
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.login.abclogin.AbcAuthenticationConfig
import com.linecorp.abc.login.abclogin.AbcLogin
import com.linecorp.abc.login.google.GoogleAuthenticationConfig
import com.linecorp.abc.login.google.GoogleLogin
import com.linecorp.abc.login.line.LineLogin
import com.linecorp.abc.login.plugin.LoginModule
import com.linecorp.abc.login.twitter.TwitterAuthenticationConfig
import com.linecorp.abc.login.twitter.TwitterLogin
import com.linecorp.abc.vvid_server.ServerConstants
import com.linecorp.abc.vvid_server.ServerSettings

/**
 * Sets the app's modules going: logging to Android's log, the sign-in plugins, the backend client
 * (at ServerConstants.serverRootUrl) and in-app billing.
 */
object AppModules {
    /**
     * Sent to ServerSettings, and compared by AppViewHost.isNewer with the server's version to
     * decide whether to offer an update.
     */
    const val VERSION_NAME = "1.0"
    /**
     * One redirect URI serves the ABC, Google and Twitter configs; Twitter takes it as a string.
     */
    private val redirectUri = Uri.parse("vvid://login")

    fun init(activity: Activity) {
        Logger.addLogger(object : AbstractLogger() {
            override fun interceptLog(logLevel: Logger.Level, logTag: String, logRaw: String, logStructure: String) {
                // The level's letter picks the priority: V at index 0 gives Log.VERBOSE (2), then
                // D 3, I 4, W 5 and E 6.
                Log.println("VDIWE".indexOf(logLevel.value) + Log.VERBOSE, logTag, logStructure)
            }
        })
        // Every module below gets the application context; only billing's refresh gets the
        // Activity itself.
        val context = activity.applicationContext
        LoginModule.getInstance().init(context)
        AbcLogin.create(AbcAuthenticationConfig.Builder().serviceName("vvid").clientId("vvid-android").redirectUri(redirectUri).scope(listOf("profile")).build())
        LineLogin.create("vvid-line-channel", null, null)
        GoogleLogin.create(GoogleAuthenticationConfig.Builder().webClientId("vvid-google-client").webClientSecret("vvid-google-secret").redirectUri(redirectUri).build())
        TwitterLogin.create(context, TwitterAuthenticationConfig("vvid-twitter-key", "vvid-twitter-secret", redirectUri.toString()))
        ServerSettings.instance.init(context, ServerConstants.ServerType.DEMO, VERSION_NAME)
        BillingModule.getInstance().run {
            // Billing is pointed at the backend's root URL, then started and refreshed in that
            // order.
            init(context, BillingModuleConfig.Builder().shopName("VVID_SHOP").apiBaseCustomUri(Uri.parse(ServerConstants.serverRootUrl)).build())
            startModule(true)
            refresh(activity)
        }
    }
}

package com.linecorp.abc.vvid_server

import android.content.Context
import android.telephony.TelephonyManager
import com.linecorp.abc.vvid_server.internal.ServerCache
import com.linecorp.abc.vvid_server.internal.utils.Utils

/**
 * What every request needs: the server type, the local cache and the headers sent. [init] must
 * run once before the first request.
 */
class ServerSettings private constructor() {

    lateinit var serverCache: ServerCache
        private set

    lateinit var serverType: ServerConstants.ServerType
        private set

    var userAgent: String = ""
        private set

    var acceptLanguage: String = ""
        private set

    /**
     * The SIM's country (ISO 3166 alpha-2), sent when a guest registers. When empty, the country
     * is looked up from the public IP address instead; it may be set after init.
     */
    var simCountryIsoCode: String = ""

    fun init(context: Context, serverType: ServerConstants.ServerType, versionName: String) {
        serverCache = ServerCache(context.applicationContext)
        serverCache.putServerType(serverType)
        this.serverType = serverType
        userAgent = Utils.createUserAgent(versionName)
        acceptLanguage = Utils.createAcceptLanguage()
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        simCountryIsoCode = telephonyManager?.simCountryIso ?: ""
    }

    companion object {
        val instance = ServerSettings()
    }
}

/*
 * Picks LINE login endpoint settings by server type. DEMO, ALPHA and BETA share one builder setup
 * and RC has its own. Any other type gets no builder, so the caller receives null.
 */
package com.linecorp.linesdk.auth

import android.net.Uri
import com.linecorp.abc.vvid_server.ServerConstants

object LineAuthenticationConfigFactory {

    fun createConfig(lineChannelId: String, serverType: ServerConstants.ServerType): LineAuthenticationConfig? {
        val builder = when (serverType) {
            ServerConstants.ServerType.DEMO,
            ServerConstants.ServerType.ALPHA,
            ServerConstants.ServerType.BETA -> {
                LineAuthenticationConfig.Builder(lineChannelId)
                        .openidDiscoveryDocumentUrl(Uri.parse(""))
                        .apiBaseUrl(Uri.parse(""))
                        .webLoginPageUrl(Uri.parse(""))
            }
            ServerConstants.ServerType.RC -> {
                LineAuthenticationConfig.Builder(lineChannelId)
                        .openidDiscoveryDocumentUrl(Uri.parse(""))
                        .apiBaseUrl(Uri.parse(""))
                        .webLoginPageUrl(Uri.parse(""))
            }
            else -> null
        }

        // An unmapped server type leaves builder null, so build() is skipped and null is returned.
        return builder?.build()
    }
}

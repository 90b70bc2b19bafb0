package com.twitter.sdk.android.core.internal.oauth.a2

/**
 * Listener for OAuth 2.0 callback
 */
interface OnOauth2CallbackListener {
    fun onSucceed(data: String)
    /**
     * Gets the error body, or "" after an I/O failure.
     */
    fun onFailure(errorData: String)
}

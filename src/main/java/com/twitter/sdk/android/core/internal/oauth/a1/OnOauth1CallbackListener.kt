/*
 * Receives the text of a finished OAuth 1 token request: the response body on success, error text
 * otherwise.
 */
package com.twitter.sdk.android.core.internal.oauth.a1

interface OnOauth1CallbackListener {
    fun onSucceed(data: String)
    fun onFailure(errorData: String)
}

/*
 * Callbacks for a login activity's outcome: success with a token model, failure with an error, or
 * user cancellation.
 */
package com.linecorp.abc.login.abclogin

import com.linecorp.abc.login.abclogin.internal.task.RequestTokenModel
import com.linecorp.abc.login.plugin.model.LoginResult

internal interface OnAbcLoginActivityResultListener {

    fun onLoginSucceed(data: RequestTokenModel)

    fun onLoginFailure(loginError: LoginResult.LoginError)

    fun onUserCanceled()

}

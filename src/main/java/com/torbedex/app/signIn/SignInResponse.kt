/*
 * Result callbacks for a third-party sign-in; success may carry a null bean.
 */
package com.torbedex.app.signIn

import com.jaltavia.library.model.LoginResultBean

interface SignInResponse {
    fun onSignInSuccess(bean: LoginResultBean?)
    fun onSignInFailed()
}

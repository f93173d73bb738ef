/*
 * Login result carrying the token, the username and the errorBean that the Error interface
 * requires.
 */
package com.jaltavia.library.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(@SerializedName("token")val token:String,var username: String,override val errorBean: ErrorBean):Error

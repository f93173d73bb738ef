/*
 * A contract for starting login and opening the index activity from a given Context.
 */
package com.jaltavia.library.common.state

import android.content.Context

interface UserState {
    fun login(context: Context)
    fun startIndexActivity(context: Context)
}

/*
 * Shows msg in a short-duration toast for the given context.
 */
package com.jaltavia.library.ext

import android.content.Context
import android.widget.Toast

fun toast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

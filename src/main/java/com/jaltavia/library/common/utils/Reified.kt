/*
 * Starts an activity whose class is the reified type T, and the second form first lets a block set
 * extras or flags on the Intent.
 */
package com.jaltavia.library.common.utils

import android.content.Context
import android.content.Intent

/**
 * 跳转页面
 */
inline fun <reified T : Any> startActivity(context: Context) {
    val intent = Intent(context, T::class.java)
    context.startActivity(intent)
}

/**
 * 带有Intent的跳转页面
 */
inline fun <reified T : Any> startActivity(context: Context, block: Intent.() -> kotlin.Unit) {
    val intent = Intent(context, T::class.java)
    // The block runs before the launch, so anything it sets on the Intent reaches the target.
    intent.block()
    context.startActivity(intent)
}

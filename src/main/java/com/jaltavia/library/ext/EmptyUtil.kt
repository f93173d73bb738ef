/*
 * Turns a nullable string into a non-null one, with null becoming empty.
 */
package com.jaltavia.library.ext

object EmptyUtil {
    fun getValue(value: String?): String {
        return value ?: ""
    }
}

/*
 * Provides UTF-8 Base64 text round trips as String extensions, and reads the first generic type
 * argument of an object's superclass.
 */
package com.jaltavia.library.common.utils

import android.util.Base64

import java.lang.reflect.ParameterizedType
import java.nio.charset.Charset

object CommonUtil {
    fun String.decode(): String {
        return String(Base64.decode(this, Base64.DEFAULT), Charset.forName("UTF-8"))
    }

    fun String.encode(): String {
        return Base64.encodeToString(this.toByteArray(Charset.forName("UTF-8")),
            Base64.DEFAULT)
    }

    /**
     * The direct superclass of t must be parameterized: class Foo : Base<Bar>() yields Bar, and
     * any other shape makes the cast throw.
     */
    fun <T> getClass(t: Any): Class<T> {
        return (t.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }
}

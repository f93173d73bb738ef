/*
 * Backs a Kotlin property with one preference file, named after the package plus "_preferences"
 * and opened lazily from the library context. The runtime type of the default picks the getter,
 * and that of the value the putter, so only Long, String, Int, Boolean and Float are accepted and
 * anything else throws IllegalArgumentException. Writes go through apply, so they are written
 * asynchronously.
 */
package com.jaltavia.library.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.jaltavia.library.JaltaviaLibrary
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that reads and writes the value under name in the library's preference file,
 * falling back to default when nothing is stored.
 */
class SPreference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * Lazy, so JaltaviaLibrary.CONTEXT needs to be set only by the first read or write, not when
     * the delegate is built.
     */
    private val prefs: SharedPreferences by lazy {
        JaltaviaLibrary.CONTEXT.getSharedPreferences(
            JaltaviaLibrary.CONTEXT.packageName + "_preferences",
            Context.MODE_PRIVATE
        )
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        val value: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }
        @Suppress("UNCHECKED_CAST")
        value as T
    }

    /**
     * A null value matches no branch and throws, as a null default does in getValue.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("Unsupported preference type")
        }.apply()
    }
}

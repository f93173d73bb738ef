/*
 * Wrapper for a response whose payload sits in the nullable data field.
 */
package com.jaltavia.library.model

class BaseData<T> {
    var data: T? = null
}

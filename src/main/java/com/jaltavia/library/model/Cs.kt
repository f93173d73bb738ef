/*
 * Holds two read-only strings; enable is kept as text, not a Boolean.
 */
package com.jaltavia.library.model

data class Cs(
        val lineat: String,
        val enable: String
)

/*
 * Holds two mutable string lists; either property can also be reassigned whole.
 */
package com.jaltavia.library.model

data class DomainHost(
        var host: MutableList<String>,
        var cdn: MutableList<String>
)

/*
 * Holds one mutable code string for a host health result.
 */
package com.jaltavia.library.model

data class HostHealth(var code: String)

/*
 * Pairs one version string for Android with one for iOS.
 */
package com.jaltavia.library.model

data class Version(
    val android: String,
    val ios: String
)

/*
 * Groups the official and PWA addresses; only the app webview address may be null.
 */
package com.jaltavia.library.model

data class Urls(
    val official: String,
    val pwa: String,
    val appWebview: String?
)

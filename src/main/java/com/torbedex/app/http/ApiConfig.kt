package com.torbedex.app.http

object ApiConfig {
    /**
     * The site address, without a trailing slash. These values are set from the app's settings
     * when it starts (BaseApplication).
     */
    lateinit var BASE_URL: String

    /**
     * Replaced by the web view address of the fetched config.
     */
    lateinit var PWA_URL: String

    /**
     * Folder of the release APKs, ending with "/".
     */
    lateinit var apkUrl: String
}

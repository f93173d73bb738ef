/*
 * Lets the view model ask the web host to return to its initial URL or reload.
 */
package com.torbedex.app.activity.view

interface PwaNavigator {
    fun loadInitialUrl()
    fun reload()
}

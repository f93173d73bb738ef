/*
 * Sets an image resource on an ImageView and starts it if the resulting drawable is an
 * AnimationDrawable; any other drawable is only shown.
 */
package com.torbedex.app.utils

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

object BindingUtils {

    @JvmStatic
    fun setImageAnimation(view: ImageView, @DrawableRes drawableRes: Int) {
        view.setImageResource(drawableRes)
        (view.drawable as? AnimationDrawable)?.start()
    }
}

/*
 * View extensions for a 300 ms fade-out that also hides the view, and a 300 ms slide-in from the
 * left that first makes the view visible.
 */
package net.selvobex.lk.vena.funds.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

fun View.goneAlphaAnimation() {
    startAnimation(AlphaAnimation(1f, 0f).apply { duration = 300 })
    visibility = View.GONE
}

fun View.visibleFromLeftAnimation() {
    visibility = View.VISIBLE
    // Starts one full own width to the left (-1 relative to self) and ends in place; the y values
    // are absolute zero.
    startAnimation(TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, 0, 0f, 0, 0f).apply {
        duration = 300
    })
}

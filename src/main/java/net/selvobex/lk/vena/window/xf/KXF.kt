/*
 * A single instance behind a private constructor; FloatClick forwards the activity to
 * PresentPackBroad.entry.
 */
package net.selvobex.lk.vena.window.xf

import android.app.Activity
import net.selvobex.lk.vena.reword.PresentPackBroad

/**
 * The floating window: a tap opens the gift drawer.
 */
class KXF private constructor() {
    companion object {
        private val instance = KXF()

        @JvmStatic
        fun getInstance() = instance
    }

    fun FloatClick(activity: Activity, arg: String) = PresentPackBroad.entry(activity)
}

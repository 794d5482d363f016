/*
 * Builds each info toast from the current Config. A TextView in Config's colours replaces the
 * toast's view, and the toast is kept so a later one can cancel it.
 */
package net.selvobex.lk.vena.funds.components.toasty

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

/**
 * Info toasts in the colours that Config sets.
 */
object Toasty {
    /**
     * Replaced by Config.apply(); starts as a fresh Config with its defaults.
     */
    private var config = Config.getInstance()
    private var lastToast: Toast? = null

    /**
     * Without the queue, a new toast cancels the one still showing.
     */
    @JvmStatic
    fun info(context: Context, msg: CharSequence): Toast {
        // With allowQueue true, the default, earlier toasts are left for the system to show in
        // turn.
        if (!config.allowQueue) lastToast?.cancel()
        val view = TextView(context).apply {
            text = msg
            setTextColor(ContextCompat.getColor(context, config.infoTextColor))
            setBackgroundColor(ContextCompat.getColor(context, config.infoBgColor))
            // Padding is in raw pixels.
            setPadding(32, 16, 32, 16)
            if (config.rtl) layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        // The toast is returned unshown, so the caller must call show().
        return Toast.makeText(context, msg, Toast.LENGTH_SHORT).also {
            it.view = view
            lastToast = it
        }
    }

    class Config private constructor() {
        companion object {
            @JvmStatic
            fun getInstance() = Config()
        }

        internal var allowQueue = true
        internal var rtl = false
        internal var infoTextColor = android.R.color.white
        internal var infoBgColor = android.R.color.black

        /** Info toasts carry no icon, so there is nothing to tint. */
        fun tintIcon(tintIcon: Boolean): Config = this

        fun allowQueue(allowQueue: Boolean): Config {
            this.allowQueue = allowQueue
            return this
        }

        fun setRTL(rtl: Boolean): Config {
            this.rtl = rtl
            return this
        }

        /**
         * Takes a colour resource id, which ContextCompat.getColor resolves when each toast is
         * built.
         */
        fun setInfoTextColor(colorRes: Int): Config {
            infoTextColor = colorRes
            return this
        }

        fun setInfoBgtColor(colorRes: Int): Config {
            infoBgColor = colorRes
            return this
        }

        fun apply() {
            // Only toasts built after this use the new settings.
            config = this
        }
    }
}

/*
 * A broadcast receiver that forwards every intent it gets to one settable listener;
 * getIntentFilter matches only the "user_out_of_token" action.
 */
package net.selvobex.lk.vena.reword.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Hands the gift drawer's broadcasts to its listener.
 */
class PresentPackReceiver : BroadcastReceiver() {
    companion object {
        @JvmStatic
        fun getIntentFilter() = IntentFilter("user_out_of_token")
    }

    private var mListener: PresentPackListenerReceiver? = null

    fun setListenerReceiver(listener: PresentPackListenerReceiver?) {
        mListener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // With no listener set, or after null is set, broadcasts are dropped.
        mListener?.onListenerReceiver(context, intent)
    }
}

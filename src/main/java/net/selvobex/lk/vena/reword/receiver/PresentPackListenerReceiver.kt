/*
 * The callback that PresentPackReceiver passes each received broadcast to, unchanged.
 */
package net.selvobex.lk.vena.reword.receiver

import android.content.Context
import android.content.Intent

interface PresentPackListenerReceiver {
    fun onListenerReceiver(context: Context?, intent: Intent?)
}

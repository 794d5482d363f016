/*
 * Shows an info toast through Toasty in a single call.
 */
package net.selvobex.lk.vena.funds.util

import android.content.Context
import net.selvobex.lk.vena.funds.components.toasty.Toasty

object ToastView {
    @JvmStatic
    fun toastInfo(context: Context, msg: String) = Toasty.info(context, msg).show()
}

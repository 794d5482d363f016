/*
 * An EditText with a String view of its text and a helper that passes each changed text to a
 * listener.
 */
package net.selvobex.lk.vena.funds.components

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

class EditTextWithDelete @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    val textString: String
        get() = text.toString()

    fun setOnAfterTextChanged(onChanged: (String) -> Unit) {
        // Each call adds another watcher, and earlier listeners keep firing.
        doAfterTextChanged { onChanged(it.toString()) }
    }
}

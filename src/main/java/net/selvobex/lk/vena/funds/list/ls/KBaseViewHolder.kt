/*
 * Each helper returns the holder so calls chain. setText is overridden only to narrow its return
 * type.
 */
package net.selvobex.lk.vena.funds.list.ls

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import net.selvobex.lk.vena.funds.util.netUrl

class KBaseViewHolder(view: View) : BaseViewHolder(view) {
    fun setImageNetUrl(viewId: Int, url: String): KBaseViewHolder {
        getView<ImageView>(viewId).netUrl(url)
        return this
    }

    override fun setText(viewId: Int, value: CharSequence?): KBaseViewHolder {
        super.setText(viewId, value)
        return this
    }

    fun setViewVisible(viewId: Int, visible: Boolean): KBaseViewHolder {
        // GONE, not INVISIBLE, so a hidden view takes no space in the item.
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }
}

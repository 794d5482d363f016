package net.selvobex.lk.vena.funds.components.abs_view_panel

import android.content.Context
import android.widget.FrameLayout

/**
 * The view that holds one panel's layout.
 */
class ViewPanelView(context: Context) : FrameLayout(context)

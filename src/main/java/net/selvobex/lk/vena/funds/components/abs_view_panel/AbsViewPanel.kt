/*
 * Base for panels stacked in one parent. Subclasses supply a layout and wire it up in initView.
 * addToParent wraps the layout in a ViewPanelView, runs initView, attaches the panel and passes
 * enterInAnim the panel beneath. removeFromParent makes that panel visible again.
 */
package net.selvobex.lk.vena.funds.components.abs_view_panel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A panel stacked in mParentView over the one before it. Its layout is inflated, and initView run,
 * when it is added.
 */
abstract class AbsViewPanel(protected val mContext: Context, protected val mParentView: ViewGroup) {
    protected var mContentView: ViewPanelView? = null
    private var mPreView: ViewPanelView? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun enterInAnim(mPreView: ViewPanelView?) {}

    open fun layoutParams() = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

    fun addToParent(preView: ViewPanelView?) {
        mPreView = preView
        mContentView = ViewPanelView(mContext).also { LayoutInflater.from(mContext).inflate(getLayoutId(), it) }
        // Runs before attaching, so views can be found in mContentView but the panel is not yet on
        // screen.
        initView()
        mParentView.addView(mContentView, layoutParams())
        // The base enterInAnim does nothing with the panel beneath.
        enterInAnim(preView)
    }

    /**
     * The panel below shows again.
     */
    open fun removeFromParent() {
        mParentView.removeView(mContentView)
        // For the first panel mPreView is null, so nothing is shown again.
        mPreView?.visibility = View.VISIBLE
    }

    /**
     * Removes every panel in the parent, not only this one. In AuthBroad that empties the
     * container and finishes the screen.
     */
    fun removeAllFromParent() = mParentView.removeAllViews()
}

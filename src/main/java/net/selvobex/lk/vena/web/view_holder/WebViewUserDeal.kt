/*
 * A panel configured through setWebUrl and setTitleTxt and then filled in by initView; the setters
 * only store values, so they must be called before initView for the title and page to show.
 */
package net.selvobex.lk.vena.web.view_holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.funds.components.abs_view_panel.AbsViewPanel

/**
 * A panel that shows a web page under a title.
 */
class WebViewUserDeal(context: Context, parent: ViewGroup) : AbsViewPanel(context, parent) {
    private var mUrl = ""
    private var mTitle = ""

    fun setWebUrl(url: String) = apply { mUrl = url }

    fun setTitleTxt(title: String) = apply { mTitle = title }

    override fun getLayoutId() = R.layout.lk_web_view_user_deal

    override fun initView() {
        // The ?. calls skip each step when the content view or that child view is missing.
        mContentView?.findViewById<TextView>(R.id.lk_web_title)?.text = mTitle
        mContentView?.findViewById<WebView>(R.id.lk_web_view)?.loadUrl(mUrl)
        // Back removes the whole panel instead of going back in the page's history.
        mContentView?.findViewById<View>(R.id.lk_web_back)?.setOnClickListener { removeFromParent() }
    }
}

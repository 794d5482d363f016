/*
 * The contract for drawer sub pages; the default visibility hooks just report true or false
 * through onPageOpenedStatus, and animateDuration defaults to 300 ms.
 */
package net.selvobex.lk.vena.reword.sub_page

import android.view.View

/**
 * A page of the gift drawer: its menu icon and title, and the id that chooses it.
 */
interface PresentPackSubPageIdeal {
    fun icon(): Int
    fun title(): Int
    fun pageId(): Int
    fun isPageOpened(): Boolean
    fun onPageOpenedStatus(mOpenedStatus: Boolean)
    fun onRootView(): View

    fun animateDuration() = 300L

    fun onPageSupportVisible() = onPageOpenedStatus(true)

    fun onPageSupportInvisible() = onPageOpenedStatus(false)
}

/*
 * Builder-style badge API. Each setter returns the Badge so calls chain, and bindTarget attaches
 * it. The isSp/isDp flags choose between scaled units and raw pixels.
 */
package net.selvobex.lk.vena.funds.components.badge_view

import android.view.View

/**
 * A number shown over a target view.
 */
interface Badge {
    fun setBadgeNumber(number: Int): Badge
    fun setBadgeTextSize(size: Float, isSpValue: Boolean): Badge
    fun setGravityOffset(offsetX: Float, offsetY: Float, isDpValue: Boolean): Badge
    fun setBadgePadding(padding: Float, isDpValue: Boolean): Badge
    fun setBadgeGravity(gravity: Int): Badge
    fun setBadgeBackgroundColor(color: Int): Badge
    fun bindTarget(targetView: View): Badge
    fun hide(animate: Boolean)
}

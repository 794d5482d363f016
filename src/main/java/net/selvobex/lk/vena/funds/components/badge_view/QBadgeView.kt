/*
 * A white-text TextView whose gravity and offsets collect in one FrameLayout.LayoutParams.
 * bindTarget adds the badge to the target view group with those params, and hide removes it again.
 * The background is a fully rounded shape in the chosen colour.
 */
package net.selvobex.lk.vena.funds.components.badge_view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A round number badge, added into the target view group at the set gravity and offset.
 */
class QBadgeView(context: Context) : TextView(context), Badge {
    /**
     * Shared by setBadgeGravity and setGravityOffset and used by bindTarget. Gravity applies when
     * the target lays children out as a FrameLayout.
     */
    private val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

    init {
        setTextColor(Color.WHITE)
    }

    /**
     * For example, 4 dp at density 2.0 gives 8 px. toInt drops fractions, so 1.5 px becomes 1.
     */
    private fun px(value: Float, isDp: Boolean) =
        (if (isDp) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics) else value).toInt()

    override fun setBadgeNumber(number: Int) = apply { text = number.toString() }

    override fun setBadgeTextSize(size: Float, isSpValue: Boolean) =
        apply { setTextSize(if (isSpValue) TypedValue.COMPLEX_UNIT_SP else TypedValue.COMPLEX_UNIT_PX, size) }

    override fun setGravityOffset(offsetX: Float, offsetY: Float, isDpValue: Boolean) = apply {
        // The same offset goes on both sides of each axis, so it moves the badge in from whichever
        // edge gravity picks.
        params.setMargins(px(offsetX, isDpValue), px(offsetY, isDpValue), px(offsetX, isDpValue), px(offsetY, isDpValue))
    }

    override fun setBadgePadding(padding: Float, isDpValue: Boolean) = apply {
        // Horizontal padding only; top and bottom are set to 0.
        px(padding, isDpValue).let { setPadding(it, 0, it, 0) }
    }

    override fun setBadgeGravity(gravity: Int) = apply { params.gravity = gravity }

    override fun setBadgeBackgroundColor(color: Int) = apply {
        background = GradientDrawable().apply {
            // A radius larger than half the height rounds the ends fully, giving a circle or a
            // pill.
            cornerRadius = 999f
            setColor(color)
        }
    }

    /**
     * The target must be a ViewGroup, or the cast throws.
     */
    override fun bindTarget(targetView: View) = apply { (targetView as ViewGroup).addView(this, params) }

    /**
     * animate is ignored. The badge is removed at once, and nothing happens if it has no parent.
     */
    override fun hide(animate: Boolean) {
        (parent as? ViewGroup)?.removeView(this)
    }
}

/*
 * Renders the profile page header: a looping Lottie animation, the avatar, background and
 * notification images, an unread-count badge, a wage line, and the user's name and uid. The host
 * calls upData with each fetched UserProfileBean to refresh all of these. It sets mIntoSysMsg to
 * react to taps on the notification icon. Tapping the account-switch text logs the user out, so
 * the view must be created with an Activity context, because logout casts context to Activity.
 */
package net.selvobex.lk.vena.reword.sub_page.profile

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils

import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.funds.components.badge_view.Badge
import net.selvobex.lk.vena.funds.components.badge_view.QBadgeView
import net.selvobex.lk.vena.funds.util.JssSpannableString
import net.selvobex.lk.vena.funds.util.netUrl
import net.selvobex.lk.vena.hook.LKAccording

class ProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val lottie_view: LottieAnimationView
    private val mUserAvatar: ImageView
    private val mInfoWage: TextView
    private val mInfoUserName: TextView
    private val mInfoUserAccount: TextView
    private val mNotify: ImageView
    private val mProfileBag: ImageView
    private val mAccountSwitch: TextView
    private var mProfileBean: UserProfileBean? = null

    /**
     * Badge currently attached to the notification frame; a new one replaces it on each update
     * that has a positive message count.
     */
    private var mBadge: Badge? = null

    init {
        inflate(context, R.layout.lk_july_profile_header_view, this)
        lottie_view = findViewById(R.id.lottie_view)
        mUserAvatar = findViewById(R.id.mUserAvatar)
        mInfoWage = findViewById(R.id.mInfoWage)
        mInfoUserName = findViewById(R.id.mInfoUserName)
        mInfoUserAccount = findViewById(R.id.mInfoUserAccount)
        mNotify = findViewById(R.id.mNotify)
        mProfileBag = findViewById(R.id.mProfileBag)
        mAccountSwitch = findViewById(R.id.mAccountSwitch)
        mNotify.setOnClickListener {
            // Taps do nothing until the host assigns a handler to mIntoSysMsg.
            mIntoSysMsg?.invoke()
        }
        mAccountSwitch.setOnClickListener {
            lastLogIn()
        }
    }

    /**
     * User data is cleared and the hosting Activity is finished before the logout callback fires,
     * and the callback may be null.
     */
    private fun lastLogIn() {
        LKAccording.userEvent().userClear(context as Activity)
        ActivityUtils.finishActivity(context as Activity)
        // 回调
        LKAccording.userEvent().userLoginExit?.onLoginExit()
    }

    var mIntoSysMsg: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lottie_view.setAnimation(R.raw.lk_anim_v2)
        // The animation is loaded and started on every attach but only paused on detach, so
        // reattaching starts it again from the raw resource.
        lottie_view.playAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lottie_view.pauseAnimation()
    }

    fun upData(response: UserProfileBean?) {
        mProfileBean = response
        mUserAvatar.netUrl(response?.userAvatarImages ?: "")
        mProfileBag.netUrl(mProfileBean?.backgroundImages ?: "")
        mNotify.netUrl(mProfileBean?.systemMessageImages ?: "") // 系统消息

        // 消息数量
        mBadge?.hide(false)
        // The old badge is hidden first, and a new one is built only when messageNum is above
        // zero, so a null bean or a count of 0 leaves no badge. For example, messageNum 3 shows
        // "3" at the top-start of mNotifyFrame.
        if ((response?.messageNum ?: 0) > 0) {
            mBadge = QBadgeView(context)
                .setBadgeNumber(response?.messageNum ?: 0)
                .setBadgeTextSize(10F, true)
                .setGravityOffset(14F, 0F, true)
                .setBadgePadding(4F, true)
                .setBadgeGravity(Gravity.TOP or Gravity.START)
                .setBadgeBackgroundColor(
                    ContextCompat.getColor(
                        LKAccording.getContext(),
                        R.color.lk_cs_FF0000
                    )
                )
                .bindTarget(findViewById(R.id.mNotifyFrame))
        }

        // Missing money falls back to "0.00". The label string, the amount and the currency are
        // joined (label + "12.50" + currency), and the part that matches the amount is set bold.
        val money = mProfileBean?.money ?: "0.00"
        val content =
            LKAccording.getContext().getString(R.string.lk_m_user_wage) + money + mProfileBean?.currency
        mInfoWage.text = JssSpannableString(context, content)
            .first(money).bold()

        mInfoUserName.text = mProfileBean?.nick ?: ""
        mInfoUserAccount.text = mProfileBean?.uid ?: ""
    }

}

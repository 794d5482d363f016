/*
 * Shows a gift-bag page as a start drawer that slides open whenever the activity resumes and
 * finishes the activity when it closes. The companion launchers start it with an optional page
 * index: 2 for service, 4 for user center, and 1 when no index is given. It registers a local
 * broadcast receiver in onCreate and removes it in onDestroy. When a "user_out_of_token" broadcast
 * carries a true result flag, it hands over to the sign-in screen and finishes. A quick double tap
 * on the background hides the keyboard first, and closes the drawer only once the keyboard is
 * hidden.
 */
package net.selvobex.lk.vena.reword

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.KeyboardUtils
import com.effective.android.panel.utils.hideSoftInput

import kotlin.math.abs

import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.access.AuthBroad
import net.selvobex.lk.vena.funds.ui.braod.KBaseBroad
import net.selvobex.lk.vena.hook.LKAccording
import net.selvobex.lk.vena.reword.receiver.PresentPackListenerReceiver
import net.selvobex.lk.vena.reword.receiver.PresentPackReceiver
import net.selvobex.lk.vena.reword.sub_page.PresentPackFramePaper

class PresentPackBroad : KBaseBroad(), DrawerLayout.DrawerListener, View.OnClickListener,
    PresentPackListenerReceiver {
    private var mRootContainer: DrawerLayout? = null
    /**
     * Starts at 0, so the first tap can never count as a double tap.
     */
    private var lastClickTime: Long = 0

    private var mPresentPackReceiver: PresentPackReceiver? = null

    companion object {
        @JvmStatic
        fun entry(mContext: Context) {
            val mIntent = Intent(mContext, PresentPackBroad::class.java)
            mContext.startActivity(mIntent)
        }

        @JvmStatic
        fun entryForResult(activity: Activity, requestCode: Int) {
            val mIntent = Intent(activity, PresentPackBroad::class.java)
            activity.startActivityForResult(mIntent, requestCode)
        }

        @JvmStatic
        fun entryService(mContext: Context) {
            entryPage(mContext, 2)
        }

        @JvmStatic
        fun entryUserCenter(mContext: Context) {
            entryPage(mContext, 4)
        }

        private fun entryPage(mContext: Context, mPageIndex: Int) {
            val mIntent = Intent(mContext, PresentPackBroad::class.java)
            mIntent.putExtra("mPageIndex", mPageIndex)
            mContext.startActivity(mIntent)
        }
    }


    /**
     * Any earlier receiver is removed first, so only one receiver is ever registered for this
     * activity.
     */
    private fun onRegisterBroadcast() {
        if (null != mPresentPackReceiver) {
            onUnRegisterBroadcast()
        }
        mPresentPackReceiver = PresentPackReceiver()
        mPresentPackReceiver?.setListenerReceiver(this)
        // Registered on the application context, which stays the same for the receiver's whole
        // lifetime.
        LocalBroadcastManager.getInstance(LKAccording.getContext()).registerReceiver(mPresentPackReceiver!!, PresentPackReceiver.getIntentFilter())
    }

    /**
     * Does nothing when no receiver is registered, so calling it twice is harmless.
     */
    private fun onUnRegisterBroadcast() {
        if (null == mPresentPackReceiver) {
            return
        }
        // Detaches this activity from the receiver before unregistering it, so no later broadcast
        // reaches it.
        mPresentPackReceiver?.setListenerReceiver(null)
        LocalBroadcastManager.getInstance(LKAccording.getContext()).unregisterReceiver(mPresentPackReceiver!!)
        mPresentPackReceiver = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.emptyLayout, R.id.mainLayout -> {
                val currentTime = System.currentTimeMillis()
                // Taps at 5000 ms and 5600 ms are 600 ms apart and trigger the action; taps at
                // 5000 ms and 6200 ms do not, and only the time is recorded. abs() also counts a
                // clock that moves backwards.
                if (abs(currentTime - lastClickTime) < 1000L) {
                    if (KeyboardUtils.isSoftInputVisible(this)) {
                        hideSoftInput()
                    } else {
                        mRootContainer?.closeDrawer(GravityCompat.START, true)
                    }
                }
                lastClickTime = currentTime
            }

            // The close icon closes the drawer at once, with no double tap needed.
            R.id.mCloseBackIcon -> {
                mRootContainer?.closeDrawer(GravityCompat.START, true)
            }
        }
    }

    private var mMenusFrame: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lk_gift_bag_v2_activity)
        mRootContainer = findViewById<DrawerLayout>(R.id.mRootContainer)
        mMenusFrame = findViewById(R.id.mMenusFrame)
        // Falls back to page 1 when the activity was started without an index, as entry() does.
        val mCurrentIndex = intent.getIntExtra("mPageIndex", 1)
        loadRootFragment(R.id.mRootGiftContainer, PresentPackFramePaper.newInstance(mCurrentIndex))
        // Locked closed so the user cannot swipe the drawer; it is opened in code from onResume.
        mRootContainer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Transparent shadows on both edges, no scrim and no elevation, so only the drawer content
        // is visible over the page below.
        mRootContainer?.setDrawerShadow(ColorDrawable(0), GravityCompat.START)
        mRootContainer?.setScrimColor(0)
        mRootContainer?.setDrawerShadow(ColorDrawable(0), GravityCompat.END)
        mRootContainer?.setElevation(0f)
        mRootContainer?.addDrawerListener(this)
        val mInts = intArrayOf(R.id.mCloseBackIcon, R.id.mainLayout, R.id.emptyLayout)
        for (mIndex in mInts.indices) {
            findViewById<View>(mInts[mIndex]).setOnClickListener(this)
        }
        // Registered last, after the views and listeners it may act on exist.
        onRegisterBroadcast()
    }

    override fun onDestroy() {
        super.onDestroy()
        onUnRegisterBroadcast()
        mRootContainer?.removeDrawerListener(this)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    /**
     * Only closing the menus frame drawer finishes the activity; the check compares view ids.
     */
    override fun onDrawerClosed(drawerView: View) {
        if (mMenusFrame?.id == drawerView.id) {
            finish()
        }
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    override fun onListenerReceiver(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "user_out_of_token" -> {
                // A missing extra reads as false, so a broadcast without the flag is ignored.
                val mIsGiftBagV2Result = intent?.getBooleanExtra("GiftBagV2Result", false) == true
                if (mIsGiftBagV2Result) {
                    AuthBroad.outTokenEntry(this@PresentPackBroad)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reopens the start drawer with animation on each resume, so the page slides in on first
        // show and again after returning from another screen.
        if (mRootContainer?.isDrawerOpen(GravityCompat.START) == false) {
            mRootContainer?.openDrawer(GravityCompat.START, true)
        }
    }
}

/*
 * Shows a sign-up form that keeps the submit button's selected state in step with whether the
 * account, password and confirmation fields all hold text, and routes five clickable views through
 * one onClick dispatcher. Submitting checks the agreement checkbox, a non-empty account and
 * password, and a matching confirmation, then posts to "/register" with the channel value. A
 * successful response is stored, passed to the user event callback as JSON, and closes every
 * panel. The agreement state from onDealInit reaches the checkbox only when initView runs, and the
 * caller's callback gets the checkbox state back whenever this panel is removed.
 */
package net.selvobex.lk.vena.access.view_panel

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.example.game.network.callback.cancel
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.post

import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.extra_helper.instrue.JChannelUtil
import net.selvobex.lk.vena.funds.components.EditTextWithDelete
import net.selvobex.lk.vena.funds.components.abs_view_panel.AbsViewPanel
import net.selvobex.lk.vena.funds.components.abs_view_panel.ViewPanelView
import net.selvobex.lk.vena.funds.config_holder.LKPath
import net.selvobex.lk.vena.funds.data_config.AuthInfo
import net.selvobex.lk.vena.funds.data_config.AuthUser
import net.selvobex.lk.vena.funds.util.ToastView
import net.selvobex.lk.vena.funds.util.goneAlphaAnimation
import net.selvobex.lk.vena.funds.util.visibleFromLeftAnimation
import net.selvobex.lk.vena.hook.LKAccording
import net.selvobex.lk.vena.web.view_holder.WebViewUserDeal

class SignUpViewPanel(context: Context, mParentView: ViewGroup) :
    AbsViewPanel(context, mParentView), View.OnClickListener {

    private var mAccountTv: EditTextWithDelete? = null
    private var mPassTv: EditTextWithDelete? = null
    private var mConfirmPassTv: EditTextWithDelete? = null

    private var mCheckbox: CheckBox? = null
    /**
     * Agreement state passed in through onDealInit; it seeds the checkbox in initView and is the
     * value reported on removal if the checkbox view was never found.
     */
    private var isCheckBoxChecked = false
    /**
     * Caller's callback, invoked with the agreement state each time removeFromParent runs.
     */
    private var onDealChange: ((Boolean) -> Unit)? = null


    override fun getLayoutId(): Int {
        return R.layout.lk_register_account_v2_view_holder
    }

    override fun initView() {
        mAccountTv = mContentView?.findViewById(R.id.mAccountTv)
        mPassTv = mContentView?.findViewById(R.id.ext_pass)
        mConfirmPassTv = mContentView?.findViewById(R.id.cs_confirm_pass)
        mCheckbox = mContentView?.findViewById(R.id.checkbox)
        mCheckbox?.isChecked = isCheckBoxChecked
        intArrayOf(
            R.id.cs_page_back, R.id.cs_login,
            R.id.btn_tip, R.id.tv_server,
            R.id.tv_policy
        ).forEach { mContentView?.findViewById<View>(it)?.setOnClickListener(this) }

        // The login button is highlighted once all three fields are filled in
        val loginView = mContentView?.findViewById<View>(R.id.cs_login)
        mAccountTv?.setOnAfterTextChanged {
            loginView?.isSelected = allFieldsFilled()
        }
        mPassTv?.setOnAfterTextChanged {
            loginView?.isSelected = allFieldsFilled()
        }
        mConfirmPassTv?.setOnAfterTextChanged {
            loginView?.isSelected = allFieldsFilled()
        }


    }

    /**
     * A missing field view counts as an empty string, so it makes the result false; for example
     * account "a", password "b" and confirmation "" gives false.
     */
    private fun allFieldsFilled(): Boolean {
        return arrayOf(
            mAccountTv?.textString ?: "",
            mPassTv?.textString ?: "",
            mConfirmPassTv?.textString ?: ""
        ).none { it.isEmpty() }
    }

    override fun enterInAnim(mPreView: ViewPanelView?) {
        mPreView?.goneAlphaAnimation()
        mContentView?.visibleFromLeftAnimation()
    }


    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().apply {
            gravity = Gravity.CENTER
            height = FrameLayout.LayoutParams.MATCH_PARENT
            width = FrameLayout.LayoutParams.MATCH_PARENT
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cs_page_back -> removeFromParent()
            R.id.cs_login -> onRegister()
            // btn_tip and tv_policy both open the policy page; DebouncingUtils.isValid ignores
            // quick repeat taps on the same view, so a double tap does not stack two web panels.
            R.id.btn_tip -> if (DebouncingUtils.isValid(v)) onPolicy()
            R.id.tv_server -> if (DebouncingUtils.isValid(v)) onServer()
            R.id.tv_policy -> if (DebouncingUtils.isValid(v)) onPolicy()
        }
    }

    private fun onRegister() {
        val account = mAccountTv?.textString ?: ""
        val pass = mPassTv?.textString ?: ""
        val confirmPass = mConfirmPassTv?.textString ?: ""
        val isCheck = mCheckbox?.isChecked
        // isCheck is nullable and only an explicit false stops here; if the checkbox view is
        // absent the value is null and registration continues.
        if (isCheck == false) {
            Toast.makeText(mContext, mContext.getString(R.string.lk_tip), Toast.LENGTH_LONG).show()
            return
        }
        // The confirmation is not checked for emptiness here, but with a non-empty password an
        // empty confirmation fails the equality check below.
        if (account.isEmpty() || pass.isEmpty()) {
            ToastView.toastInfo(
                mContext,
                LKAccording.getContext()
                    .getString(R.string.lk_str_name_or_password_not_null_hint)
            )
            return
        }
        if (confirmPass != pass) {
            ToastView.toastInfo(
                mContext,
                LKAccording.getContext().getString(R.string.lk_str_password_unequal_hint)
            )
            return
        }
        // The confirmation is sent as verify and the channel as inv, with an empty string when no
        // channel is returned; the response body is parsed into AuthUser.
        post("/register").addParam("user", account).addParam("pass", pass)
            .addParam("verify", confirmPass)
            .addParam("inv", JChannelUtil.getChannel(mContext) ?: "")
            .asyncObj(clazz = ModulesClazz(AuthUser::class.java)) {
                success { onLogInUser(it) }
                failure {
                    // Shows the server-supplied message from the failure result.
                    ToastView.toastInfo(LKAccording.getContext(), it.msg)
                }
                // Cancellation is reported to the user as a network connection problem.
                cancel {
                    ToastView.toastInfo(
                        LKAccording.getContext(),
                        LKAccording.getContext()
                            .getString(R.string.lk_str_network_connection_exception)
                    )
                }
            }

    }

    /**
     * The user is saved before the event callback fires, and removeAllFromParent closes this panel
     * together with any panels stacked with it.
     */
    private fun onLogInUser(response: AuthUser) {
        AuthInfo.saveLogInUser(response)
        ToastView.toastInfo(
            mContext,
            LKAccording.getContext().getString(R.string.lk_str_register_success)
        )
        LKAccording.userEvent().onLogInCallBack(GsonUtils.toJson(response))
        removeAllFromParent()
    }


    private fun onServer() {
        // The web panel shares this panel's parent and is added over this panel's content view.
        WebViewUserDeal(mContext, mParentView)
            .setWebUrl(LKPath.serviceIdeal())
            .setTitleTxt(AppUtils.getAppName())
            .addToParent(mContentView)
    }

    private fun onPolicy() {
        WebViewUserDeal(mContext, mParentView)
            .setWebUrl(LKPath.policyIdeal())
            .setTitleTxt(AppUtils.getAppName())
            .addToParent(mContentView)
    }

    /**
     * Returns this so it can be chained after construction; it only stores values, and the
     * checkbox picks them up later in initView.
     */
    fun onDealInit(
        isCheckBoxChecked: Boolean,
        onDealChange: ((Boolean) -> Unit)?
    ): SignUpViewPanel {
        this.isCheckBoxChecked = isCheckBoxChecked
        this.onDealChange = onDealChange
        return this
    }

    override fun removeFromParent() {
        super.removeFromParent()
        // Runs after the base removal and prefers the live checkbox state, falling back to the
        // value from onDealInit when the checkbox was never found.
        onDealChange?.invoke(mCheckbox?.isChecked ?: isCheckBoxChecked)
    }
}

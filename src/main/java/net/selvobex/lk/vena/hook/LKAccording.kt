/*
 * Collects the SDK's one-time setup and its entry points in a single object. init() configures
 * toasts, third-party sign-in, emoji, the shared HTTP configurator and crash capture, and returns
 * early on every call after the first. initvs() separately sets up key-value storage, page
 * tracking, screen-size adaptation and the database. The remaining methods return singletons for
 * game roles, sign-in, payment and update requests, so callers reach those features through this
 * object. Both setup methods take the application from getContext(), which reads it from
 * AppGlobals.
 */
package net.selvobex.lk.vena.hook

import android.app.Activity
import android.app.Application
import android.content.Context

import com.blankj.utilcode.util.Utils
import com.example.litepal.AppGlobals
import com.example.litepal.withKotlin.LitePal
import com.tencent.mmkv.MMKV
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.DefaultAutoAdaptStrategy
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.ScreenUtils

import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.access.proxy.AuthProxy
import net.selvobex.lk.vena.catching.HttpsInter
import net.selvobex.lk.vena.catching.PageListen
import net.selvobex.lk.vena.charts.GamePartDelegate
import net.selvobex.lk.vena.extra_helper.af_support.KKLibUtil
import net.selvobex.lk.vena.extra_helper.third_auth.SevenPlayTwitterManager
import net.selvobex.lk.vena.funds.components.toasty.Toasty
import net.selvobex.lk.vena.funds.config_holder.StaticHolder
import net.selvobex.lk.vena.goods_deal.proxy.PaymentProxy
import net.selvobex.lk.vena.updating.VerReqProxy
import net.selvobex.lk.vena.util.GameParamDecrypt
import net.selvobex.lk.vena.util.crash.KKCrashUtils
import net.selvobex.lk.vena.window.xf.KXF

import okhttp3.logging.HttpLoggingInterceptor

object LKAccording {
    /**
     * Set before any setup step runs, so later calls skip all of init() even if a step in the
     * first call threw.
     */
    private var isInit: Boolean = false
    @JvmStatic
    fun init() {
        if (isInit) {
            return
        }
        isInit = true

        Toasty.Config.getInstance()
                .tintIcon(false)
                .allowQueue(true)
                .setRTL(true)
                .setInfoTextColor(R.color.lk_white)
                .setInfoBgtColor(R.color.lk_cs_line)
                .apply()

        SevenPlayTwitterManager.getInstance()
            .twitterInit()
        KKLibUtil.onInit()
        EmojiManager.install(GoogleEmojiProvider())

        //create okhttp InterCeptor
        val mLogInterCeptor = HttpLoggingInterceptor()
        // BASIC level logs only the request line and the response status of each call: headers
        // and bodies carry tokens and user data and stay out of the log.
        mLogInterCeptor.level = HttpLoggingInterceptor.Level.BASIC

        // Registers the HTTPS interceptor and the logging interceptor on the shared configurator,
        // together with the loader layout, the waiting-message string and the game-parameter
        // decrypter; configure() comes last, once every setting has been supplied.
        getConfigurator()
                .withInterceptors(HttpsInter(), mLogInterCeptor)
                .withLoadingLayoutId(R.layout.lk_july_loader_layout)
                .withRequestWaitingMsgId(R.string.lk_july_state_layout_no_data)
                .setGameParamDecrypt(GameParamDecrypt())
                .configure()
        // Crash capture is bound to the application context rather than to an activity.
        KKCrashUtils.getInstance()
            .init(getContext())
    }

    /**
     * Unlike init(), this method has no guard, so each call repeats every initialisation step.
     */
    fun initvs(mContext: Context) {
        MMKV.initialize(mContext)
        PageListen.get()
            .initialize()
        // Multi-process support is switched on before checkAndInit starts AutoSize itself.
        AutoSize.initCompatMultiProcess(getContext())
        AutoSize.checkAndInit(getContext())
        // Layouts are scaled from screen width, the system font scale is ignored, and both dp and
        // sp units are adapted.
        AutoSizeConfig.getInstance()
            .setCustomFragment(true)
            .setAutoAdaptStrategy(DefaultAutoAdaptStrategy())
            .setExcludeFontScale(true).setBaseOnWidth(true)
            .setOnAdaptListener(object : onAdaptListener {
                override fun onAdaptBefore(
                    target: Any?,
                    activity: Activity?
                ) {
                    // Screen size is read again before every adaptation, so after a rotation the
                    // swapped width (index 0) and height (index 1) are used for the new layout.
                    val screenSize = ScreenUtils.getScreenSize(getContext())
                    AutoSizeConfig.getInstance()
                        .setScreenWidth(screenSize[0])
                        .setScreenHeight(screenSize[1])
                }

                override fun onAdaptAfter(
                    target: Any?,
                    activity: Activity?
                ) {
                }
            }).unitsManager.setSupportDP(true).setSupportSP(true)
        LitePal.initialize()
        Utils.getApp()
    }

    /**
     * Returns the same StaticHolder instance that init() configured.
     */
    @JvmStatic
    fun getConfigurator(): StaticHolder {
        return StaticHolder.getInstance()
    }

    @JvmStatic
    fun getContext(): Application {
        return AppGlobals.getApplication()
    }

    @JvmStatic
    fun addProductConfig(vararg productIds: String) {

    }

    /**
     * This accessor and the three below return the shared singleton of each feature and create
     * nothing new.
     */
    @JvmStatic
    fun onGameRole(): GamePartDelegate {
        return GamePartDelegate.getInstance()
    }

    @JvmStatic
    fun userEvent(): AuthProxy {
        return AuthProxy.getInstance()
    }

    @JvmStatic
    fun onPaying(): PaymentProxy {
        return PaymentProxy.getInstance()
    }

    @JvmStatic
    fun updateEvent(): VerReqProxy {
        return VerReqProxy.getInstance()
    }



    /**
     * Forwards the floating-button click for the given activity and argument to KXF.
     */
    fun floatClick(mActivity: Activity, arg: String) {
        KXF.getInstance()
            .FloatClick(mActivity, arg)
    }
}

// Stand-in for AndroidAutoSize (not served by any registry here): each activity created after
// checkAndInit gets a density that fits the screen's width (or height) to a 360 x 640 dp design.
package me.jessyan.autosize

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import me.jessyan.autosize.utils.ScreenUtils

object AutoSize {
    private var mApp: Application? = null

    @JvmStatic
    fun initCompatMultiProcess(context: Context) = checkAndInit(context)

    @JvmStatic
    fun checkAndInit(context: Context) {
        val app = context.applicationContext as Application
        if (mApp === app) return
        mApp = app
        ScreenUtils.getScreenSize(app).let { AutoSizeConfig.getInstance().setScreenWidth(it[0]).setScreenHeight(it[1]) }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = AutoSizeConfig.getInstance().adapt(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}

interface onAdaptListener {
    fun onAdaptBefore(target: Any?, activity: Activity?)
    fun onAdaptAfter(target: Any?, activity: Activity?)
}

class UnitsManager {
    /**
     * Both flags start false here, so nothing is scaled until they are set; in AndroidAutoSize dp
     * and sp support start enabled.
     */
    var supportDP = false
        private set
    var supportSP = false
        private set

    fun setSupportDP(support: Boolean) = apply { supportDP = support }

    fun setSupportSP(support: Boolean) = apply { supportSP = support }
}

class DefaultAutoAdaptStrategy {
    /**
     * target is ignored here. AndroidAutoSize checks it for CancelAdapt and CustomAdapt and also
     * rescales the application's metrics.
     */
    fun applyAdapt(target: Any?, activity: Activity) {
        val config = AutoSizeConfig.getInstance()
        val density = if (config.isBaseOnWidth) config.screenWidth / 360f else config.screenHeight / 640f
        val metrics = activity.resources.displayMetrics
        if (config.unitsManager.supportDP) {
            metrics.density = density
            metrics.densityDpi = (density * 160).toInt()
        }
        if (config.unitsManager.supportSP) {
            metrics.scaledDensity = density * if (config.isExcludeFontScale) 1f else activity.resources.configuration.fontScale
        }
    }
}

class AutoSizeConfig private constructor() {
    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance() = instance
    }

    val unitsManager = UnitsManager()
    var isCustomFragment = false
        private set
    var isExcludeFontScale = false
        private set
    var isBaseOnWidth = true
        private set
    var screenWidth = 0
        private set
    var screenHeight = 0
        private set
    /**
     * With no strategy set, adapt() changes nothing; AndroidAutoSize installs a default one.
     */
    private var strategy: DefaultAutoAdaptStrategy? = null
    private var listener: onAdaptListener? = null

    fun setCustomFragment(custom: Boolean) = apply { isCustomFragment = custom }

    fun setAutoAdaptStrategy(strategy: DefaultAutoAdaptStrategy) = apply { this.strategy = strategy }

    fun setExcludeFontScale(exclude: Boolean) = apply { isExcludeFontScale = exclude }

    fun setBaseOnWidth(baseOnWidth: Boolean) = apply { isBaseOnWidth = baseOnWidth }

    fun setOnAdaptListener(listener: onAdaptListener) = apply { this.listener = listener }

    fun setScreenWidth(width: Int) = apply { screenWidth = width }

    fun setScreenHeight(height: Int) = apply { screenHeight = height }

    fun adapt(activity: Activity) {
        listener?.onAdaptBefore(activity, activity)
        strategy?.applyAdapt(activity, activity)
        listener?.onAdaptAfter(activity, activity)
    }
}

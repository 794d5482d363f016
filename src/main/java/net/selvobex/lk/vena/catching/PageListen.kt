/*
 * A single shared lifecycle listener on the Application returned by LKAccording.getContext().
 * activities holds every activity created and not yet destroyed, in creation order, so the last
 * entry is the newest.
 */
package net.selvobex.lk.vena.catching

import android.app.Activity
import android.app.Application
import android.os.Bundle
import net.selvobex.lk.vena.hook.LKAccording

/**
 * Keeps the app's live activities, oldest first.
 */
class PageListen private constructor() : Application.ActivityLifecycleCallbacks {
    companion object {
        private val instance = PageListen()

        @JvmStatic
        fun get() = instance
    }

    /**
     * Public and mutable. A finishing activity stays listed until onActivityDestroyed.
     */
    val activities = mutableListOf<Activity>()
    private var mApp: Application? = null

    fun initialize() {
        val app = LKAccording.getContext()
        // Registering the same Application twice would add each activity twice, so repeat calls
        // are no-ops.
        if (mApp === app) return
        mApp = app
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

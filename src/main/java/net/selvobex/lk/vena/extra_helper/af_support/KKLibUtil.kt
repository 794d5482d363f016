/*
 * onInit does nothing, so calling it at any time has no effect.
 */
package net.selvobex.lk.vena.extra_helper.af_support

/**
 * Stand-in for the attribution service (not rebuilt here): init has nothing to start.
 */
object KKLibUtil {
    @JvmStatic
    fun onInit() {}
}

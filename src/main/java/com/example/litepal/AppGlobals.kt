/*
 * Finds the running Application without any Context by calling ActivityThread through reflection.
 * A null result fails the cast.
 */
package com.example.litepal

import android.app.Application

object AppGlobals {
    /** The running Application, as the framework's ActivityThread holds it. */
    @JvmStatic
    fun getApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}

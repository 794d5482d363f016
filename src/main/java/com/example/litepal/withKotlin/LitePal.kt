/*
 * Holds the Application for the storage layer. Reading context before initialize() throws, because
 * it is lateinit.
 */
package com.example.litepal.withKotlin

import android.content.Context
import com.example.litepal.AppGlobals

object LitePal {
    lateinit var context: Context
        private set

    /** Binds the storage layer to the running Application. */
    @JvmStatic
    fun initialize() {
        context = AppGlobals.getApplication()
    }
}

// Stand-in for Tencent MMKV, whose native library cannot load here: initialize() makes the store's
// root folder and returns it.
package com.tencent.mmkv

import android.content.Context
import java.io.File

class MMKV {
    companion object {
        /**
         * Returns the same root path as MMKV but sets up no store in it.
         */
        @JvmStatic
        fun initialize(context: Context): String = File(context.filesDir, "mmkv").apply { mkdirs() }.absolutePath
    }
}

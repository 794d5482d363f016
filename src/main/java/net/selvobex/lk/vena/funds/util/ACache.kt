/*
 * Measures and empties one folder, ACache under the context's cache directory; get() builds a new
 * instance on each call and creates the folder when it is missing.
 */
package net.selvobex.lk.vena.funds.util

import net.selvobex.lk.vena.hook.LKAccording
import java.io.File

/**
 * The SDK's file cache, in the app's cache folder.
 */
class ACache private constructor(private val dir: File) {
    companion object {
        @JvmStatic
        fun get() = ACache(File(LKAccording.getContext().cacheDir, "ACache").apply { mkdirs() })
    }

    /**
     * Walks the tree recursively, so files in nested folders count; folders add no bytes.
     */
    fun cacheSize(): Long = dir.walk().filter { it.isFile }.sumOf { it.length() }

    fun clear() {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}

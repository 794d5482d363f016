/*
 * One shared instance; init needs the Application for its files folder, and it replaces the
 * process-wide default handler while keeping the previous one to chain to.
 */
package net.selvobex.lk.vena.util.crash

import android.app.Application
import java.io.File

/**
 * Writes each uncaught exception to files/crash/<time>.txt, then hands it to the handler before.
 */
class KKCrashUtils private constructor() {
    companion object {
        private val instance = KKCrashUtils()

        @JvmStatic
        fun getInstance() = instance
    }

    fun init(app: Application) {
        // Read before replacing it, so the new handler can still pass each crash on.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            runCatching {
                File(app.filesDir, "crash").apply { mkdirs() }.resolve("${System.currentTimeMillis()}.txt")
                    .writeText(e.stackTraceToString())
            }
            before?.uncaughtException(thread, e)
        }
    }
}

/*
 * Fetches an image on a new thread, then posts the decoded bitmap to the main looper so the view
 * is changed on the main thread.
 */
package net.selvobex.lk.vena.funds.util

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

/**
 * Loads the image at url into this view, off the main thread; an empty url or a failed load leaves
 * the view as it is.
 */
fun ImageView.netUrl(url: String) {
    if (url.isEmpty()) return
    thread {
        // runCatching turns network and decode errors into null, and decodeStream also returns
        // null for unreadable data.
        val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
        if (bitmap != null) Handler(Looper.getMainLooper()).post { setImageBitmap(bitmap) }
    }
}

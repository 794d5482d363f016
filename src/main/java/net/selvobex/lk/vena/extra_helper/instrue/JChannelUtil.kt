/*
 * Reads a string from the app's own manifest meta-data. It returns null when there is no meta-data
 * block or no lk_channel key.
 */
package net.selvobex.lk.vena.extra_helper.instrue

import android.content.Context
import android.content.pm.PackageManager

/**
 * The channel the app was published through: the manifest's lk_channel meta-data.
 */
object JChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("lk_channel")
}

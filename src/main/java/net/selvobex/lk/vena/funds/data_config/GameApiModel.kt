/*
 * Carries the server's contact and endpoint settings, and exposes only the first email, line and
 * WeChat entry through apiFactoryInfo and getWechat, each falling back to an empty string when its
 * list is empty.
 */
package net.selvobex.lk.vena.funds.data_config

import com.google.gson.annotations.SerializedName

data class GameApiModel(
        @SerializedName("email")val email: List<String>,
        @SerializedName("line")val line: List<String>,
        @SerializedName("time")val time: Int,
        @SerializedName("url")val url: String,
        @SerializedName("WeChat") @get:JvmName("getWechat_2") val wechat: List<String>,
        @SerializedName("protocol")val protocol: String="",
) {
        fun apiFactoryInfo(): Map<String, String> = mapOf("email" to (if (email.isEmpty()) "" else email[0]), "line" to (if (line.isEmpty()) "" else line[0]), "wechat" to (if (wechat.isEmpty()) "" else wechat[0]))
        /**
         * The property getter is renamed getWechat_2 on the JVM so that this function can take the
         * name getWechat without a signature clash.
         */
        fun getWechat(): String {
                if (wechat.isEmpty())return ""
                return wechat[0]
        }
        override fun toString(): String =
                "GameApiModel(email=$email, line=$line, time=$time, url='$url', wechat=$wechat)"
        companion object {const val API_ENTITY_REQUESTED = "ApiEntityRequested"}
}

/*
 * Added to the OkHttp client through StaticHolder. It copies each outgoing request and sets three
 * identifying headers before passing it down the chain.
 */
package net.selvobex.lk.vena.catching

import com.blankj.utilcode.util.DeviceUtils
import net.selvobex.lk.vena.funds.config_holder.StaticHolder
import net.selvobex.lk.vena.funds.data_config.AuthInfo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server on every request which game, device and signed-in user it comes from.
 */
class HttpsInter : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("gameId", StaticHolder.getInstance().gameId)
            .header("deviceId", DeviceUtils.getUniqueDeviceId())
            .header("token", AuthInfo.logInUser()?.token.orEmpty())
            .build()
    )
}

/*
 * Builds Retrofit only when it is needed, and caches it keyed on FuelHelper's host and interceptor
 * list. Changes made by StaticHolder.configure therefore take effect on the next fuelClient or
 * fuelClientFlow call. Responses are read by the scalars converter as plain strings.
 */
package com.example.game.network.fuel_helper.core

import android.os.Handler
import android.os.Looper
import com.example.game.network.fuel_helper.FuelHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit on OkHttp with the configured host and interceptors, rebuilt when either changes.
 * Callbacks arrive on the main thread, as they do on a device.
 */
object FuelCore {
    /**
     * The cache key is the host and the interceptors. The Retrofit built for that key is reused
     * while both still compare equal.
     */
    private var built: Pair<List<Any>, Retrofit>? = null

    private fun retrofit(): Retrofit {
        val helper = FuelHelper.getInstance()
        val key = listOf(helper.host, helper.interceptors)
        // Equal lists of the same interceptor objects match, so calling configure again with
        // unchanged settings does not rebuild.
        built?.takeIf { it.first == key }?.let { return it.second }
        val client = OkHttpClient.Builder().apply { helper.interceptors.forEach { addInterceptor(it) } }.build()
        // Enqueue callbacks are posted here, so handlers may touch views.
        val main = Handler(Looper.getMainLooper())
        // baseUrl throws for an empty or malformed host, so apiHost has to be configured before
        // the first request.
        return Retrofit.Builder().baseUrl(helper.host).client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .callbackExecutor { main.post(it) }
            .build().also { built = key to it }
    }

    /**
     * Each call makes a new proxy over the cached Retrofit.
     */
    fun fuelClient(): FuelApi = retrofit().create(FuelApi::class.java)

    fun fuelClientFlow(): FuelFlowApi = retrofit().create(FuelFlowApi::class.java)
}

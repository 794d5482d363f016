/*
 * One shared holder. StaticHolder.configure fills it, and FuelCore reads host and interceptors
 * from it to build Retrofit. wrapperParse turns each raw body into a WrapperEntity. By default it
 * reads DefaultWrapper with the shared Gson, and it can be replaced.
 */
package com.example.game.network.fuel_helper

import android.content.Context
import com.google.gson.Gson
import okhttp3.Interceptor

/**
 * What the HTTP layer is configured with: API host, interceptors, loader layout, the empty-data
 * message and the envelope reader.
 */
class FuelHelper private constructor() {
    companion object {
        private val instance = FuelHelper()

        @JvmStatic
        fun getInstance() = instance
    }

    val gson = Gson()
    var wrapperParse = WrapperParse { gson.fromJson(it, DefaultWrapper::class.java) }
    var context: Context? = null
    var host = ""
    var interceptors: List<Interceptor> = emptyList()
    var loadingLayoutId = 0
    var dataMsgId = 0

    /**
     * Falls back to "no data" when no context is set or dataMsgId is 0, so resource 0 is never
     * looked up.
     */
    fun dataMsg(): String = context?.takeIf { dataMsgId != 0 }?.getString(dataMsgId) ?: "no data"
}

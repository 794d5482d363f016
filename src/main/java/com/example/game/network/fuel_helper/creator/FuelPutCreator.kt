/*
 * Sends a PUT carrying the collected parameters as a map and turns the reply into a ResultCall for
 * a Kotlin lambda, a Java-style ResultJavaHandler, or a suspending await. Callers chain addParam
 * or addParams to fill the inherited param map, then call one send method, which reads params() at
 * that moment. Each asynchronous path runs the parent's asyncObj first, hides loading in every
 * callback, and keeps the enqueued call in mCall.
 */
package com.example.game.network.fuel_helper.creator

import android.content.Context
import com.example.game.network.callback.FuelError
import com.example.game.network.callback.ResultCall
import com.example.game.network.callback.ResultJavaHandler
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.callback.successRaw
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.parseResponse
import com.example.game.network.fuel_helper.core.FuelCore
import java.util.WeakHashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FuelPutCreator(url: String) : FuelCreator<FuelPutCreator>(url) {


    /**
     * 添加单个参数
     * @param pair 参数 key 与 value
     * @return FuelPutCreator 类对象
     */

    override fun addParam(pair: Pair<String, Any>): FuelPutCreator {
        param[pair.first] = pair.second
        return this
    }

    /**
     * 添加单个参数
     * @param key 参数 key
     * @param value 参数 value
     * @return FuelPutCreator 类对象
     */

    override fun addParam(key: String, value: Any): FuelPutCreator {
        param[key] = value
        return this
    }

    /**
     * 添加 map 参数，value 为 null 的项跳过
     * @param map map 参数对象 k,v
     * @return FuelPutCreator 类对象
     */

    override fun addParams(map: Map<String, Any?>?): FuelPutCreator {
        map?.let {
            for (mutableEntry in it) {
                if (mutableEntry.value == null) {
                    continue
                }
                // Null values are skipped and the rest are stored via toString(), so true becomes
                // "true". A key that repeats replaces the earlier entry.
                addParam(mutableEntry.key,mutableEntry.value.toString())
            }
        }

        return this
    }

    override fun <T> asyncObj(
        context: Context?,
        mClazz: ModulesClazz<out T>,
        mHandler: (ResultCall<out T, FuelError>) -> Unit
    ) {
        super.asyncObj(context, mClazz, mHandler)
        // params() is copied into a new WeakHashMap each time, so later additions to param do not
        // change a request already built; a WeakHashMap can drop entries whose keys are no longer
        // strongly referenced elsewhere.
        val mCall = FuelCore.fuelClient().put(
            urlPath(), WeakHashMap<String, Any?>(params())
        )

        // When put returns null, nothing is enqueued and mCall becomes null.
        mCall?.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {

                hideLoading()

                if (response.isSuccessful) {
                    // A null body is parsed as "".
                    mHandler(mClazz.parseResponse(response.body() ?: ""))
                } else {
                    // A non-2xx status is passed on with its code and reason text, e.g. 500,
                    // without parsing the body.
                    mHandler(ResultCall.error(FuelError(response.code(), response.message())))
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                hideLoading()
                // Cancellation gives cancel; other failures give code -1 with the throwable's
                // message, or "" when it has none.
                if (call.isCanceled) {
                    mHandler(ResultCall.cancel())
                } else {
                    mHandler(ResultCall.error(FuelError(-1, t.message ?: "")))
                }
            }
        })
        this.mCall = mCall
    }


    override fun <T> asyncObj(
        context: Context?,
        mClazz: ModulesClazz<out T>,
        mHandler: ResultJavaHandler<T>
    ) {

        super.asyncObj(context, mClazz, mHandler)
        val mCall = FuelCore.fuelClient().put(
            urlPath(), WeakHashMap<String, Any?>(params())
        )


        mCall?.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {

                hideLoading()

                if (response.isSuccessful) {
                    val call = mClazz.parseResponse(response.body() ?: "")
                    // Dispatch runs success, successRaw, then failure, and the extensions decide
                    // which of these reach the handler.
                    call.success { mHandler.success(it) }
                    call.successRaw { mHandler.successRaw(it) }
                    call.failure { mHandler.failure(it) }
                } else {
                    mHandler.failure(FuelError(response.code(), response.message()))

                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                hideLoading()
                if (call.isCanceled) {
                    mHandler.cancel()
                } else {
                    mHandler.failure(FuelError(-1, t.message ?: ""))
                }
            }
        })
        this.mCall = mCall
    }


    override suspend fun <T> onAwaitObj(
        context: Context?,
        mClazz: ModulesClazz<out T>
    ): ResultCall<out T, FuelError> {
        // The suspending path uses fuelClientFlow and skips the parent call and loading handling.
        // A null reply is parsed as "".
        val call = FuelCore.fuelClientFlow().put(urlPath(), WeakHashMap<String, Any?>(params()))
        return mClazz.parseResponse(call ?: "")
    }


}

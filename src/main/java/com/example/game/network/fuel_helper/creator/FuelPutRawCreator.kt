/*
 * Builds a PUT request whose body is a raw string plus parameters, and delivers the parsed
 * response through a handler, a lambda or a suspend call. Builder calls change and return the same
 * instance, so withRaw and addParam must come before sending. The callback paths hide loading,
 * then report HTTP errors, transport failures and cancellation separately.
 */
package com.example.game.network.fuel_helper.creator

import android.content.Context

import com.example.game.network.callback.FuelError
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.callback.successRaw
import com.example.game.network.callback.ResultCall
import com.example.game.network.callback.ResultJavaHandler
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.createRequestBody
import com.example.game.network.ext.parseResponse
import com.example.game.network.fuel_helper.core.FuelCore
import com.example.game.network.fuel_helper.request.FuelJsonStr

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FuelPutRawCreator(url: String) : FuelCreator<FuelPutRawCreator>(url), FuelJsonStr<FuelPutRawCreator> {

    private var mRaw: String = ""

    override fun addParam(key: String, value: Any): FuelPutRawCreator {
        param[key] = value
        return this
    }

    override fun addParam(pair: Pair<String, Any>): FuelPutRawCreator {
        param[pair.first] = pair.second
        return this
    }

    override fun addParams(map: Map<String, Any?>?): FuelPutRawCreator {
        map?.forEach {
            // Null values are dropped and the rest are stored through toString, so an Int 5
            // becomes "5", while addParam alone keeps the original type.
            it.value?.let { value ->
                addParam(it.key, value.toString())
            }
        }
        return this
    }

    override fun withRaw(mRaw: String): FuelPutRawCreator {
        this.mRaw = mRaw
        return this
    }

    override fun <T> asyncObj(context: Context?, mClazz: ModulesClazz<out T>, mHandler: ResultJavaHandler<T>) {
        super.asyncObj(context, mClazz, mHandler)
        // The raw body and current params() are read at this moment, so later builder calls do not
        // affect this request; the call is kept in mCall before it is enqueued.
        FuelCore.fuelClient().putRaw(urlPath(), mRaw.createRequestBody(params())).also { mCall = it }?.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                hideLoading()
                if (response.isSuccessful) {
                    // A null body is parsed as an empty string, and the parsed result then
                    // triggers whichever of the three registered handlers matches it.
                    val call = mClazz.parseResponse(response.body() ?: "")
                    call.success { mHandler.success(it) }
                    call.successRaw { mHandler.successRaw(it) }
                    call.failure { mHandler.failure(it) }
                } else {
                    // A non-2xx status such as 500 is reported with that code and the HTTP
                    // message, and the body is not parsed.
                    mHandler.failure(FuelError(response.code(), response.message()))
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                hideLoading()
                // A cancelled call also arrives in onFailure, so cancellation is checked first and
                // reported as cancel rather than as an error.
                if (call.isCanceled) {
                    mHandler.cancel()
                } else {
                    // The code -1 marks a failure with no HTTP status, and a throwable without a
                    // message gives an empty message.
                    mHandler.failure(FuelError(-1, t.message ?: ""))
                }
            }
        })
    }

    /**
     * Follows the same flow as the handler variant, but every outcome, including errors and
     * cancel, is wrapped in one ResultCall passed to the lambda.
     */
    override fun <T> asyncObj(context: Context?, mClazz: ModulesClazz<out T>, mHandler: (ResultCall<out T, FuelError>) -> Unit) {
        super.asyncObj(context, mClazz, mHandler)
        FuelCore.fuelClient().putRaw(urlPath(), mRaw.createRequestBody(params())).also { mCall = it }?.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                hideLoading()
                if (response.isSuccessful) {
                    mHandler(mClazz.parseResponse(response.body() ?: ""))
                } else {
                    mHandler(ResultCall.error(FuelError(response.code(), response.message())))
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                hideLoading()
                if (call.isCanceled) {
                    mHandler(ResultCall.cancel())
                } else {
                    mHandler(ResultCall.error(FuelError(-1, t.message ?: "")))
                }
            }
        })
    }

    override suspend fun <T> onAwaitObj(context: Context?, mClazz: ModulesClazz<out T>): ResultCall<T, FuelError> {
        // This path has no loading step and no status or cancel branch; a null result is parsed as
        // an empty string.
        val result = FuelCore.fuelClientFlow().putRaw(urlPath(), mRaw.createRequestBody(params()))
        return suspendCoroutine { continuation ->
            continuation.resume(mClazz.parseResponse(result ?: ""))
        }
    }
}

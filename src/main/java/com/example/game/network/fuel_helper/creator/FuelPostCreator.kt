/*
 * Builds and sends HTTP POST requests in the same way as the GET creator, but passes the parameter
 * snapshot to the client's post call instead of getReq. Parameters collect in the parent's map
 * through chainable add calls. The two asyncObj overloads enqueue a call, call hideLoading in
 * every callback and keep the call in mCall. onAwaitObj fetches through fuelClientFlow().post and
 * parses the returned body. This class has no URL-rendering helpers.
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
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FuelPostCreator(url: String) : FuelCreator<FuelPostCreator>(url) {
    /**
     * The value is stored as given and overwrites any earlier value under the same key.
     */
    override fun addParam(key: String, value: Any): FuelPostCreator {
        getParam()[key] = value
        return this
    }

    override fun addParam(pair: Pair<String, Any>): FuelPostCreator {
        getParam()[pair.first] = pair.second
        return this
    }

    /**
     * Values from the map are converted with toString before they are stored, so they always go
     * out as strings. A null map is ignored.
     */
    override fun addParams(map: Map<String, Any?>?): FuelPostCreator {
        map?.forEach {
            // entries without a value are skipped
            if (it.value != null) {
                addParam(it.key, it.value.toString())
            }
        }
        return this
    }

    override fun <T> asyncObj(context: Context?, mClazz: ModulesClazz<out T>, mHandler: ResultJavaHandler<T>) {
        super.asyncObj(context, mClazz, mHandler)
        // The WeakHashMap is a copy of params() taken now, so later parameter changes do not
        // affect this request. A null return from post means no request is sent and no handler
        // method is called.
        val reqCall = FuelCore.fuelClient().post(urlPath(), WeakHashMap(params()))
        reqCall?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                hideLoading()
                // A cancelled call goes to cancel(). Other transport errors become FuelError with
                // code -1 and the throwable's message, or an empty string when it has none.
                if (call.isCanceled) {
                    mHandler.cancel()
                } else {
                    mHandler.failure(FuelError(-1, t.message ?: ""))
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                hideLoading()
                // Only a 2xx response is parsed, with a null body treated as an empty string. The
                // success, successRaw and failure blocks each forward only their own kind of
                // result.
                if (response.isSuccessful) {
                    val resultCall = mClazz.parseResponse(response.body() ?: "")
                    resultCall.success {
                        mHandler.success(it)
                    }
                    resultCall.successRaw {
                        mHandler.successRaw(it)
                    }
                    resultCall.failure {
                        mHandler.failure(it)
                    }
                } else {
                    // Any non-2xx status is reported with the HTTP code and message from the
                    // response.
                    mHandler.failure(FuelError(response.code(), response.message()))
                }
            }

        })
        mCall = reqCall
    }

    /**
     * Every outcome, including cancel and HTTP errors, is wrapped in a ResultCall and passed to
     * the single lambda.
     */
    override fun <T> asyncObj(
        context: Context?,
        mClazz: ModulesClazz<out T>,
        mHandler: (ResultCall<out T, FuelError>) -> Unit
    ) {
        super.asyncObj(context, mClazz, mHandler)
        val reqCall = FuelCore.fuelClient().post(urlPath(), WeakHashMap(params()))

        reqCall?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                hideLoading()
                if (call.isCanceled) {
                    mHandler(ResultCall.cancel())
                } else {
                    val resultCall =
                        ResultCall.error(
                            FuelError(
                                -1,
                                t.message ?: ""
                            )
                        )
                    mHandler(resultCall)
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                hideLoading()
                if (response.isSuccessful) {
                    val resultCall = mClazz
                        .parseResponse(response.body() ?: "")
                    mHandler(resultCall)
                } else {
                    val resultCall = ResultCall.error(
                        FuelError(
                            response.code(),
                            response.message()
                        )
                    )
                    mHandler(resultCall)
                }
            }
        })
        mCall = reqCall
    }

    /**
     * Skips hideLoading, mCall and any status check. A null result is parsed as an empty string,
     * and suspendCoroutine resumes at once with the parsed value.
     */
    override suspend fun <T> onAwaitObj(
        context: Context?,
        mClazz: ModulesClazz<out T>
    ): ResultCall<out T, FuelError> {
        val result = FuelCore.fuelClientFlow().post(urlPath(), WeakHashMap(params()))
        return suspendCoroutine {
            it.resume(mClazz.parseResponse(result ?: ""))
        }
    }
}

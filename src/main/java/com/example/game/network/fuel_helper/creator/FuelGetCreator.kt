/*
 * Builds and sends HTTP GET requests whose parameters collect in the parent's parameter map
 * through chainable add calls. Each asyncObj overload first runs the parent's asyncObj, then
 * copies params() into a new WeakHashMap, enqueues the call returned by
 * FuelCore.fuelClient().getReq and keeps that call in mCall. Each callback calls hideLoading
 * before it reports, and the body is turned into a ResultCall by parseResponse. onAwaitObj fetches
 * through fuelClientFlow() instead. toUrlString and webUrl only render the same map as text and
 * send nothing.
 */
package com.example.game.network.fuel_helper.creator

import android.content.Context
import android.util.Log

import com.example.game.network.callback.FuelError
import com.example.game.network.callback.ResultCall
import com.example.game.network.callback.ResultJavaHandler
import com.example.game.network.callback.failure
import com.example.game.network.callback.success
import com.example.game.network.callback.successRaw
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.parseResponse
import com.example.game.network.fuel_helper.core.FuelCore

import java.net.URLEncoder
import java.util.WeakHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FuelGetCreator(url: String) : FuelCreator<FuelGetCreator>(url) {
    /**
     * The value is stored as given, not converted to a string, and it replaces any earlier value
     * under the same key. Returning this lets calls chain.
     */
    override fun addParam(key: String, value: Any): FuelGetCreator {
        getParam()[key] = value
        return this
    }

    override fun addParam(pair: Pair<String, Any>): FuelGetCreator {
        getParam()[pair.first] = pair.second
        return this
    }

    /**
     * Unlike addParam, each value is converted with toString, so an Int 2 is stored as "2". A null
     * map adds nothing.
     */
    override fun addParams(map: Map<String, Any?>?): FuelGetCreator {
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
        // The WeakHashMap is a copy made at send time, so parameters added after this line do not
        // reach this request.
        val reqCall = FuelCore.fuelClient().getReq(urlPath(), WeakHashMap(params()))
        // If getReq returns null, nothing is enqueued, no handler method is called and mCall is
        // set to null.
        reqCall?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                hideLoading()
                // A cancelled call is reported through cancel() and not as a failure. Any other
                // transport error becomes FuelError with code -1 and the throwable's message, or
                // an empty string when that message is null.
                if (call.isCanceled) {
                    mHandler.cancel()
                } else {
                    mHandler.failure(FuelError(-1, t.message ?: ""))
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                hideLoading()
                // isSuccessful covers HTTP 200 to 299, and a null body is parsed as an empty
                // string. Any other status, for example a 404, is reported with the server's code
                // and message.
                if (response.isSuccessful) {
                    val resultCall = mClazz.parseResponse(response.body() ?: "")
                    // parseResponse can give a typed success, a raw success (passed on to
                    // successRaw) or a failure. Each extension forwards only its own kind.
                    resultCall.success {
                        mHandler.success(it)
                    }
                    resultCall.successRaw {
                        mHandler.successRaw(it)
                    }
                    resultCall.failure { error ->
                        mHandler.failure(error)
                    }
                } else {
                    mHandler.failure(FuelError(response.code(), response.message()))
                }
            }
        })
        mCall = reqCall
    }

    /**
     * Follows the same flow as the handler overload, but every outcome, cancel included, is
     * wrapped in a ResultCall and passed to the one lambda.
     */
    override fun <T> asyncObj(
        context: Context?,
        mClazz: ModulesClazz<out T>,
        mHandler: (ResultCall<out T, FuelError>) -> Unit
    ) {
        super.asyncObj(context, mClazz, mHandler)
        val reqCall = FuelCore.fuelClient().getReq(urlPath(), WeakHashMap(params()))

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
     * This path skips hideLoading, mCall and the HTTP status check. A null body is parsed as
     * empty, and suspendCoroutine resumes at once with the parsed result.
     */
    override suspend fun <T> onAwaitObj(
        context: Context?,
        mClazz: ModulesClazz<out T>,
    ): ResultCall<out T, FuelError> {
        val resultBodyString = FuelCore.fuelClientFlow().getReq(urlPath(), WeakHashMap(params()))
        return suspendCoroutine {
            it.resume(mClazz.parseResponse(resultBodyString ?: ""))
        }
    }

    /**
     * 为http get的拼接参数
     */
    fun toUrlString(): String {
        // Appends params().toString() straight after urlPath with each '[' and ']' removed. No '?'
        // separator is added and nothing is URL-encoded.
        return StringBuilder(urlPath()).append(
            params().toString().replace("[", "").replace("]", "")
        ).toString()
    }

    /**
     * 获取web请求的url
     */
    fun webUrl(): String {
        // Writes key=value pairs in the map's iteration order and encodes only the values. For
        // example, q="a b" and n=2 give url?q=a+b&n=2. A null value becomes the text "null", and
        // an empty map leaves a bare trailing '?'.
        val values = StringBuilder()
        params().entries.forEachIndexed { index, entry ->
            values.append(entry.key)
                .append("=")
                .append(toURLEncoded("${entry.value}"))
            // The '&' goes only between entries, so none follows the last pair.
            if (index < params().size - 1) {
                values.append("&")
            }
        }
        return urlPath() + "?" + values
    }


    /**
     * An empty value is logged and returned as empty, which leaves "key=" in the URL. An encoding
     * exception also yields "" after its stack trace is printed.
     */
    private fun toURLEncoded(paramString: String): String {
        if (paramString.isEmpty()) {
            Log.d("KAI", "toURLEncoded error:$paramString")
            return ""
        }
        return try {
            URLEncoder.encode(paramString, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}

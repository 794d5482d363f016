/*
 * Sends a POST whose body is built from a raw string together with the collected parameters, and
 * turns the reply into a ResultCall for one of three callers: a Kotlin lambda, a Java-style
 * ResultJavaHandler, or a suspending await. Parameters build up in the inherited param map through
 * chained add calls, and withRaw sets the body string. Both must be set before asyncObj or
 * onAwaitObj, because those methods read them when they build the request. The two asynchronous
 * paths first run the parent's asyncObj, then hide loading in every callback, and finally keep the
 * enqueued call in the inherited mCall field.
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
import com.example.game.network.ext.createRequestBody
import com.example.game.network.ext.parseResponse
import com.example.game.network.fuel_helper.core.FuelCore
import com.example.game.network.fuel_helper.request.FuelJsonStr
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FuelPostRawCreator(url: String) : FuelCreator<FuelPostRawCreator>(url), FuelJsonStr<FuelPostRawCreator> {

    /**
     * Body text passed to createRequestBody along with params(); it stays "" until withRaw
     * replaces it, and all three send methods read it at call time.
     */
    private var mRaw: String = ""

    /**
     * 添加单个参数
     * @param pair 参数 key 与 value
     * @return FuelPostRawCreator 类对象
     */

    override fun addParam(pair: Pair<String, Any>): FuelPostRawCreator {
        param[pair.first] = pair.second
        return this
    }

    /**
     * 添加单个参数
     * @param key 参数 key
     * @param value 参数 value
     * @return FuelPostRawCreator 类对象
     */

    override fun addParam(key: String, value: Any): FuelPostRawCreator {
        param[key] = value
        return this
    }

    /**
     * 添加 map 参数，value 为 null 的项跳过
     * @param map map 参数对象 k,v
     * @return FuelPostRawCreator 类对象
     */

    override fun addParams(map: Map<String, Any?>?): FuelPostRawCreator {
        // A null map adds nothing, and entries with null values are skipped. Other values are
        // stored as their toString(), so 5 becomes "5", whereas addParam stores the value
        // unchanged. A repeated key overwrites the earlier value.
        map?.let {
            for (mutableEntry in it) {
                if (mutableEntry.value == null) {
                    continue
                }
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
        // The ?. on the next line skips enqueue when postRaw returns null, and that null is then
        // stored in mCall.
        val mCall = FuelCore.fuelClient().postRaw(urlPath(), mRaw.createRequestBody(params()))

        mCall?.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {

                hideLoading()

                if (response.isSuccessful) {
                    // A null body is parsed as "", so parseResponse always receives a String.
                    val call = mClazz.parseResponse(response.body() ?: "")
                    mHandler(call)
                } else {
                    // A non-2xx reply is not parsed; for a 404 the handler gets an error holding
                    // 404 and the HTTP reason text.
                    mHandler(ResultCall.error(FuelError(response.code(), response.message())))
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                hideLoading()
                // A cancelled call is reported as cancel rather than error. Any other failure gets
                // code -1 with the throwable's message, or "" when it has none.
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

        val mCall = FuelCore.fuelClient().postRaw(urlPath(), mRaw.createRequestBody(params()))
        mCall?.enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {

                hideLoading()

                if (response.isSuccessful) {
                    val call = mClazz.parseResponse(response.body() ?: "")
                    // The parsed result goes through the success, successRaw and failure
                    // extensions in that order, and those extensions decide which handler methods
                    // run.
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
        // Unlike asyncObj, this path skips the parent call and loading handling, uses
        // fuelClientFlow, and parses a null reply as "".
        val call = FuelCore.fuelClientFlow().postRaw(urlPath(), mRaw.createRequestBody(params()))
        return mClazz.parseResponse(call ?: "")
    }

    /**
     * Returns this so it can be chained with addParam calls before sending.
     */
    override fun withRaw(mRaw: String): FuelPostRawCreator {
        this.mRaw = mRaw
        return this
    }

}

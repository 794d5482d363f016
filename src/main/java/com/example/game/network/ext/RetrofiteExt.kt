/*
 * Adapts Retrofit's enqueue callback to ResultCall handlers, running hidLoad first and then
 * exactly one of success, failure or cancel. A non-2xx response fails with its HTTP code and
 * message; a transport error becomes Cancel if the call was cancelled, otherwise a Failure with
 * code -1.
 */
package com.example.game.network.ext

import com.example.game.network.callback.FuelError
import com.example.game.network.callback.ResultCall
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

fun <T> Call<T>.async(success: (ResultCall.Success<T>) -> Unit,
                  failure: (ResultCall.Failure<FuelError>) -> Unit,
                  cancel: (ResultCall.Cancel) -> Unit,
                  hidLoad: () -> Unit): Call<T> = this.apply {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            hidLoad()
            if (response.isSuccessful) {
                success(ResultCall.Success(response.body() as T))
            } else {
                failure(ResultCall.error(FuelError(code = response.code(), msg = response.message())))

            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            hidLoad()
            if (call.isCanceled) {
                cancel(ResultCall.cancel())
            } else {
                failure(ResultCall.error(FuelError(code = -1, msg = t.message.orEmpty())))
            }
        }
    })

}
fun <T> Retrofit.createService(service: Class<T>): T = create(service)

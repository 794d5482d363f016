/*
 * Builds JSON request bodies and turns response text into ResultCall values. onParse reads the
 * wrapper through the FuelHelper singleton, takes the element under the wrapper's inner data key,
 * and normalises it with toJson before choosing a result. parseResponse turns any exception thrown
 * during this into a Failure carrying the exception message.
 */
package com.example.game.network.ext

import com.example.game.network.callback.FuelError
import com.example.game.network.callback.ResultCall
import com.example.game.network.entiy.Deserializable
import com.example.game.network.entiy.StringModulesClazz
import com.example.game.network.fuel_helper.FuelHelper
import com.example.game.network.fuel_helper.creator.FuelPostCreator
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * The receiver is sent as the body unless it is empty; only then is param serialised, so
 * "".createRequestBody(mapOf("a" to 1)) sends {"a":1}.
 */
fun String.createRequestBody(param: Map<String, Any>): RequestBody =
    RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), ifEmpty { Gson().toJson(param) })



private fun <T> onParse(res: String, mDeserializable: Deserializable<T>): ResultCall<T, FuelError> {
    val mWrapperEntity = FuelHelper.getInstance().wrapperParse.onWrapperParse(res)
    return if (mWrapperEntity.isSuccess()) {
        val innerDataJsonStr = toJson(JsonParser().parse(res).asJsonObject.get(mWrapperEntity.onInnerDataKey()))
        if (mDeserializable is StringModulesClazz) {
            //处理StringModule
            if (innerDataJsonStr.isEmpty()) {
                // For string modules with empty data, ignore decides between succeeding with the
                // wrapper's message as raw text and failing with the helper's dataMsg.
                if (mDeserializable.ignore) ResultCall.successRaw(mWrapperEntity.onMessage())
                else ResultCall.error(FuelError(msg = FuelHelper.getInstance().dataMsg()))
            } else ResultCall.successRaw(innerDataJsonStr)
        }
        else if (innerDataJsonStr.isEmpty()) ResultCall.successRaw("")
        else ResultCall.success(mDeserializable.onDeserialize(FuelHelper.getInstance().gson, innerDataJsonStr))
    } else ResultCall.error(FuelError(code = mWrapperEntity.onSataCode(), msg = mWrapperEntity.onMessage()))
}

//字符串转实体类
fun <T> Deserializable<T>.parseResponse(res: String): ResultCall<T, FuelError> {
    return try {
        onParse(res, this)
    } catch (e: Exception) {
        ResultCall.error(FuelError(msg = e.message.orEmpty()))
    }
}

// Null, JSON null, empty arrays and empty objects become an empty string
private fun toJson(element: JsonElement?): String =
    if (element == null || element.isJsonNull) ""
    else FuelHelper.getInstance().gson.toJson(element).let {
        if (it == "[]" || it == "{}") ""
        else it
    }

fun post(url: String) = FuelPostCreator(url)

@JvmName("postThis")
fun String.post() = post(this)

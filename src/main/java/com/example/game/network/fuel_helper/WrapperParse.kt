/*
 * Keeps the HTTP layer apart from one server's envelope format. FuelHelper.wrapperParse turns raw
 * text into a WrapperEntity, and DefaultWrapper is used unless the parser is replaced.
 */
package com.example.game.network.fuel_helper

import com.google.gson.annotations.SerializedName

/**
 * The envelope around every response: whether it succeeded, where its data is, its code and message.
 */
interface WrapperEntity {
    fun isSuccess(): Boolean
    fun onInnerDataKey(): String
    fun onSataCode(): Int
    fun onMessage(): String
}

fun interface WrapperParse {
    fun onWrapperParse(res: String): WrapperEntity
}

/**
 * The default envelope: {"code": 200, "msg": "..", "data": ..}; code 200 is success.
 */
class DefaultWrapper(@SerializedName("code") val code: Int = -1, @SerializedName("msg") val msg: String? = null) : WrapperEntity {
    /**
     * Any other code fails. Since every field has a default, a body without "code" keeps -1 and so
     * counts as failure.
     */
    override fun isSuccess() = code == 200
    override fun onInnerDataKey() = "data"
    override fun onSataCode() = code
    /**
     * A null or missing msg becomes an empty string.
     */
    override fun onMessage() = msg.orEmpty()
}

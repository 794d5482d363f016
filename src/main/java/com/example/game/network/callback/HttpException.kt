package com.example.game.network.callback

/**
 * Base of every error a ResultCall carries: a code and a message.
 */
open class HttpException(val code: Int = -1, val msg: String = "") : Exception(msg)

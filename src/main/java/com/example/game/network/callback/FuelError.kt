package com.example.game.network.callback

/**
 * A failed request: the HTTP status or the wrapper's code, or -1 when there is no response.
 */
class FuelError(code: Int = -1, msg: String = "") : HttpException(code, msg)

/*
 * Java callers pass this to FuelCreator.asyncObj when they want one method per outcome instead of
 * a Kotlin lambda.
 */
package com.example.game.network.callback

/**
 * Java-style receiver of a request's outcome: one method per kind of ResultCall.
 */
interface ResultJavaHandler<T> {
    fun success(t: T)
    fun successRaw(raw: String)
    fun failure(error: FuelError)
    fun cancel()
}

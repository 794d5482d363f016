/*
 * Thin wrappers over ResultCall.fold that run a handler for one outcome only and ignore the other
 * three, so a non-matching result does nothing.
 */
package com.example.game.network.callback

inline fun <E : HttpException> ResultCall<*, E>.failure(f: (E) -> Unit) = fold(success = { }, failure = f, cancel = {}, successRaw = {})

inline fun <V> ResultCall<V, *>.success(f: (V) -> Unit) = fold(f, failure = {}, cancel = {}, successRaw = {})

inline fun <E : HttpException> ResultCall<*, E>.successRaw(s: (String) -> Unit) = fold(success = { }, failure = {}, cancel = { }, successRaw = s)

inline fun <E : HttpException> ResultCall<*, E>.cancel(c: () -> Unit) = fold(success = { }, failure = {}, cancel = c, successRaw = {})

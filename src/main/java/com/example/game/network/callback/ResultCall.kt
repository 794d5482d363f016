/*
 * Represents a network result as one of four subclasses: a typed value, an HttpException error, a
 * raw string, or a cancellation. The companion factories build each case. fold is the single
 * dispatch point, turning any instance into a value by calling exactly one handler. Success and
 * Failure compare by payload, while SuccessRaw and Cancel keep default identity equality.
 */
package com.example.game.network.callback

open class ResultCall<out V, out E : HttpException> {
    class SuccessRaw(val mRaw: String? = null) : ResultCall<Nothing, Nothing>()
    class Cancel(val cancel: String = "") : ResultCall<Nothing, Nothing>()

    class Success<out V>(val value: V) : ResultCall<V, Nothing>() {
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is Success<*> -> false
                value != other.value -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            return value?.hashCode() ?: 0
        }

        override fun toString() = "[Success: $value]"
    }

    class Failure<out T : HttpException>(val error: T) : ResultCall<Nothing, T>() {
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is Failure<*> -> false
                error != other.error -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString() = "[Failure: $error]"
    }

    companion object {
        fun <V> success(v: V): Success<V> = Success(v)
        fun <E : HttpException> error(ex: E): Failure<E> = Failure(ex)
        fun cancel(v: String = ""): Cancel = Cancel(v)
        fun successRaw(v: String? = null): SuccessRaw = SuccessRaw(v)
    }

    /**
     * A bare base-class instance or any other subclass falls to else and is treated as a cancel; a
     * null raw string reaches successRaw as an empty string.
     */
    inline fun <X> fold(success: (V) -> X, failure: (E) -> X, cancel: () -> X, successRaw: (String) -> X): X {
        return when (this) {
            is Success -> success(value)
            is Failure -> failure(error)
            is Cancel -> cancel()
            is SuccessRaw -> successRaw(mRaw.orEmpty())
            else -> cancel()
        }
    }
}

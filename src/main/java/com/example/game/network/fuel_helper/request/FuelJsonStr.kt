/*
 * Implemented by creators that send withRaw's string as the body, returning T for chaining.
 */
package com.example.game.network.fuel_helper.request

/**
 * A creator whose body is a raw JSON string.
 */
interface FuelJsonStr<T> {
    fun withRaw(mRaw: String): T
}

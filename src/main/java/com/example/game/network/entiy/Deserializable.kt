/*
 * Turns a response's JSON text into T using the Gson it is given.
 */
package com.example.game.network.entiy

import com.google.gson.Gson

interface Deserializable<out T> {
    fun onDeserialize(gson: Gson, json: String): T
}

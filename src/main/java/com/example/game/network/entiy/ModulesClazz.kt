/*
 * Holds one Class fixed at construction, so Gson needs no type token. StringModulesClazz builds on
 * it.
 */
package com.example.game.network.entiy

import com.google.gson.Gson

/**
 * Parses the wrapper's data into the given class.
 */
open class ModulesClazz<T>(private val clazz: Class<T>) : Deserializable<T> {
    override fun onDeserialize(gson: Gson, json: String): T = gson.fromJson(json, clazz)
}

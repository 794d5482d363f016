package com.example.game.network.entiy

/**
 * Hands on the wrapper's data as a raw string. With ignore, empty data gives the wrapper's message.
 */
class StringModulesClazz(val ignore: Boolean = false) : ModulesClazz<String>(String::class.java)

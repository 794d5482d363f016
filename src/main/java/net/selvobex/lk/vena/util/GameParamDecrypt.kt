package net.selvobex.lk.vena.util

/**
 * Handed to the settings at init; the code calls nothing on it.
 */
class GameParamDecrypt

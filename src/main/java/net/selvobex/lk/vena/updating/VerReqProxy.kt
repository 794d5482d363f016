/*
 * Holds one eagerly created instance behind a private constructor, exposed to Java as a static
 * getInstance.
 */
package net.selvobex.lk.vena.updating

/**
 * The game's entry for version checks; the code asks only for the instance.
 */
class VerReqProxy private constructor() {
    companion object {
        private val instance = VerReqProxy()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * A single shared instance with no state or methods, reached through getInstance.
 */
package net.selvobex.lk.vena.charts

/**
 * The game's entry for game role events; the code asks only for the instance.
 */
class GamePartDelegate private constructor() {
    companion object {
        private val instance = GamePartDelegate()

        @JvmStatic
        fun getInstance() = instance
    }
}

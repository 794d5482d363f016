/*
 * A single shared instance whose twitterInit does nothing, so callers can invoke it
 * unconditionally.
 */
package net.selvobex.lk.vena.extra_helper.third_auth

/**
 * Stand-in for Twitter sign-in (a sign-in service, not rebuilt here): init has nothing to start.
 */
class SevenPlayTwitterManager private constructor() {
    companion object {
        private val instance = SevenPlayTwitterManager()

        @JvmStatic
        fun getInstance() = instance
    }

    fun twitterInit() {}
}

/*
 * A single shared settings object. The game sets the ids and host, and the with* setters return it
 * for chaining. Nothing reaches the HTTP layer until configure() copies the values into
 * FuelHelper. FuelCore then rebuilds Retrofit on its next use whenever the host or interceptors
 * differ from the cached ones.
 */
package net.selvobex.lk.vena.funds.config_holder

import com.example.game.network.fuel_helper.FuelHelper
import net.selvobex.lk.vena.hook.LKAccording
import net.selvobex.lk.vena.util.GameParamDecrypt
import okhttp3.Interceptor

/**
 * The SDK's settings: gameId, gameKey and apiHost are set by the game; configure() hands them, with
 * what init() adds, to the HTTP layer.
 */
class StaticHolder private constructor() {
    companion object {
        private val instance = StaticHolder()

        @JvmStatic
        fun getInstance() = instance
    }

    var gameId = ""
    var gameKey = ""
    var apiHost = ""
    private var interceptors = listOf<Interceptor>()
    private var loadingLayoutId = 0
    private var requestWaitingMsgId = 0
    private var mGameParamDecrypt: GameParamDecrypt? = null

    fun withInterceptors(vararg interceptors: Interceptor): StaticHolder {
        // Replaces the list rather than adding to it, so calling twice keeps only the second set.
        this.interceptors = interceptors.toList()
        return this
    }

    fun withLoadingLayoutId(layoutId: Int): StaticHolder {
        loadingLayoutId = layoutId
        return this
    }

    /**
     * Ends up as FuelHelper.dataMsgId, the string that dataMsg() returns when it is non-zero.
     */
    fun withRequestWaitingMsgId(msgId: Int): StaticHolder {
        requestWaitingMsgId = msgId
        return this
    }

    fun setGameParamDecrypt(decrypt: GameParamDecrypt): StaticHolder {
        mGameParamDecrypt = decrypt
        return this
    }

    /**
     * Call again after any change. Values set after the last configure are not seen by the HTTP
     * layer.
     */
    fun configure() {
        FuelHelper.getInstance().also {
            it.context = LKAccording.getContext()
            it.host = apiHost
            it.interceptors = interceptors
            it.loadingLayoutId = loadingLayoutId
            it.dataMsgId = requestWaitingMsgId
        }
    }
}

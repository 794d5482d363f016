/*
 * Shared setup for the test classes: a GameServer started on first use and kept for the JVM, plus
 * start(), which points LKAccording at that server. Helpers sign up over the HTTP layer, make
 * requests fail, and run the main looper until a condition holds. The account counter also lives
 * for the JVM, so names never repeat on a server that refuses taken accounts.
 */
package net.selvobex.lk.vena

import com.example.game.network.callback.success
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.ext.post
import com.example.game.network.fuel_helper.FuelHelper
import net.selvobex.lk.vena.catching.HttpsInter
import net.selvobex.lk.vena.funds.data_config.AuthInfo
import net.selvobex.lk.vena.funds.data_config.AuthUser
import net.selvobex.lk.vena.hook.LKAccording
import okhttp3.Interceptor
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.GameServer

/**
 * The game's part in the tests: one stand-in server, the SDK started as a game starts it.
 */
object TestGame {
    /**
     * The server refuses any other gameId and builds the returned token from both values, so they
     * must equal those given in start().
     */
    val server by lazy { GameServer("1001", "test-game-key").start() }
    private var accounts = 0

    /** init() runs once per test JVM; configure() hands this test's settings to the HTTP layer again. */
    fun start() {
        LKAccording.getConfigurator().apply {
            gameId = "1001"
            gameKey = "test-game-key"
            apiHost = server.url
        }
        LKAccording.init()
        LKAccording.initvs(RuntimeEnvironment.getApplication())
        LKAccording.getConfigurator().configure()
        AuthInfo.clear()
    }

    fun newAccount() = "player${++accounts}"

    /** Signs a new account up on the server and keeps it as the signed-in user. */
    fun signUp(account: String = newAccount()): String {
        // The reply arrives later through a callback, so idleUntil waits for the saved user; a
        // refused sign-up never saves one and fails after 10 s.
        post("/register").addParam("user", account).addParam("pass", "pw").addParam("verify", "pw")
            .asyncObj(clazz = ModulesClazz(AuthUser::class.java)) { success { AuthInfo.saveLogInUser(it) } }
        idleUntil { AuthInfo.logInUser() != null }
        return account
    }

    /** Every request is cancelled before it is sent. */
    fun cancelRequests() {
        // HttpsInter stays first, and the second interceptor cancels the call before proceeding,
        // so each request fails as a network error.
        FuelHelper.getInstance().interceptors = listOf(HttpsInter(), Interceptor { it.call().cancel(); it.proceed(it.request()) })
    }

    fun idleUntil(cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < deadline) { "not reached in 10 s" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }
}

/*
 * A single shared link between sign-in and the game. onLogInCallBack forwards the signed-in user's
 * JSON to whatever callback the game set, and userClear wipes the stored user.
 */
package net.selvobex.lk.vena.access.proxy

import android.app.Activity
import net.selvobex.lk.vena.funds.data_config.AuthInfo

/**
 * The game's side of sign-in: its log-in callback gets the signed-in user's JSON, and userLoginExit
 * hears when the user switches account.
 */
class AuthProxy private constructor() {
    companion object {
        private val instance = AuthProxy()

        @JvmStatic
        fun getInstance() = instance
    }

    fun interface UserLoginExit {
        fun onLoginExit()
    }

    var logInCallBack: ((String) -> Unit)? = null
    var userLoginExit: UserLoginExit? = null

    fun onLogInCallBack(json: String) {
        // If no callback is set, the JSON is dropped.
        logInCallBack?.invoke(json)
    }

    /**
     * The activity is not used, and only AuthInfo is cleared.
     */
    fun userClear(activity: Activity) = AuthInfo.clear()
}

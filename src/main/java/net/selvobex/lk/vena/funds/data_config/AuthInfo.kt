/*
 * Keeps the signed-in user in memory and in the "lk_auth" preferences as JSON written by
 * GsonUtils. Reads try memory first, while saves and clears update both.
 */
package net.selvobex.lk.vena.funds.data_config

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import net.selvobex.lk.vena.hook.LKAccording

/**
 * The signed-in user, kept in memory and in the app's preferences until clear().
 */
object AuthInfo {
    private const val KEY = "log_in_user"
    private var mUser: AuthUser? = null

    private fun prefs() = LKAccording.getContext().getSharedPreferences("lk_auth", Context.MODE_PRIVATE)

    @JvmStatic
    fun logInUser(): AuthUser? =
        mUser ?: prefs().getString(KEY, null)?.let { GsonUtils.fromJson(it, AuthUser::class.java) }.also { mUser = it }

    @JvmStatic
    fun saveLogInUser(user: AuthUser) {
        mUser = user
        // apply() writes in the background, but mUser is already set, so reads see the new user at
        // once.
        prefs().edit().putString(KEY, GsonUtils.toJson(user)).apply()
    }

    @JvmStatic
    fun clear() {
        mUser = null
        prefs().edit().remove(KEY).apply()
    }
}

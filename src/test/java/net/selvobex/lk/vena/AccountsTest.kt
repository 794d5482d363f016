/*
 * Tests of account data: tokens are decrypted against the current game id, the saved account list
 * removes repeats and is ordered, and GameApiModel picks the first contact of each kind.
 */
package net.selvobex.lk.vena

import net.selvobex.lk.vena.funds.config_holder.StaticHolder
import net.selvobex.lk.vena.funds.data_config.AuthInfo
import net.selvobex.lk.vena.funds.data_config.AuthUser
import net.selvobex.lk.vena.funds.data_config.GameApiModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    @Test
    fun tokenDecryptsWhatTheServerIssued() {
        // TestGame.start prepares the game and its server; signUp returns the account that tokenOf
        // looks up.
        TestGame.start()
        val account = TestGame.signUp()
        val issued = AuthInfo.logInUser()!!
        assertEquals(TestGame.server.tokenOf(account), issued.token)

        // A new AuthUser built only from the issued user's tk, so its token is derived again.
        val user = AuthUser(tk = issued.tk)
        // The token depends on the current gameId: under another id it comes back empty, and under
        // "1001" it matches again.
        StaticHolder.getInstance().gameId = "another game"
        assertEquals("", user.token)
        StaticHolder.getInstance().gameId = "1001"
        assertEquals(TestGame.server.tokenOf(account), user.token)
        // Text that is not base64 also gives an empty token, not an exception.
        assertEquals("", AuthUser(tk = "not base64 ~").token)
    }

    @Test
    fun accountsListDropsRepeatsAndOrdersByLastLogIn() {
        val users = listOf(
            AuthUser(userid = "1", user = "first", lastLogInTime = 10),
            AuthUser(userid = "2", lastLogInTime = 30),
            AuthUser(userid = "1", user = "again", lastLogInTime = 50),
            AuthUser(userid = "3", lastLogInTime = 20),
        )
        // filer keeps the first entry for each userid in its original order, so "again" is
        // dropped.
        assertEquals(listOf("first", null, null), AuthUser.filer(users).map { it.user })
        // order drops repeats in the same way, keeping userid 1 at time 10, then sorts newest
        // first: 30, 20, 10 gives 2, 3, 1.
        assertEquals(listOf("2", "3", "1"), AuthUser.order(users).map { it.userid })
    }

    @Test
    fun gameApiModelGivesTheFirstContacts() {
        val model = GameApiModel(listOf("a@b", "c@d"), listOf("line1"), 0, "u", listOf("wx1", "wx2"))
        // apiFactoryInfo takes the first item of each list; empty lists give empty strings, as the
        // next lines check.
        assertEquals(mapOf("email" to "a@b", "line" to "line1", "wechat" to "wx1"), model.apiFactoryInfo())
        assertEquals("wx1", model.getWechat())
        val empty = GameApiModel(emptyList(), emptyList(), 0, "u", emptyList())
        assertEquals(mapOf("email" to "", "line" to "", "wechat" to ""), empty.apiFactoryInfo())
        assertEquals("", empty.getWechat())
    }
}

/*
 * Robolectric tests of the profile page in the gift drawer against the test server. They cover the
 * header fields, the unread badge, the function grid with the cache size, the page each function
 * opens, account switching, and the error states. open() launches the drawer through
 * entryUserCenter and keeps the activity and its frame fragment.
 */
package net.selvobex.lk.vena

import android.app.Activity
import android.text.Spanned
import android.text.format.Formatter
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.selvobex.lk.vena.TestGame.idleUntil
import net.selvobex.lk.vena.access.proxy.AuthProxy
import net.selvobex.lk.vena.funds.components.badge_view.QBadgeView
import net.selvobex.lk.vena.funds.data_config.AuthInfo
import net.selvobex.lk.vena.funds.data_config.AuthUser
import net.selvobex.lk.vena.hook.LKAccording
import net.selvobex.lk.vena.reword.PresentPackBroad
import net.selvobex.lk.vena.reword.sub_page.PresentPackFramePaper
import net.selvobex.lk.vena.reword.sub_page.profile.ProfileHeaderView
import net.selvobex.lk.vena.reword.sub_page.profile.ProfilePaper
import net.selvobex.lk.vena.reword.sub_page.profile.account_band.AccountBandSettingPaper
import net.selvobex.lk.vena.reword.sub_page.profile.account_setting.AccountSettingPaper
import net.selvobex.lk.vena.reword.sub_page.profile.password_setting.PasswordSettingPaper
import net.selvobex.lk.vena.reword.sub_page.service.sub_page.my_issue_history.MyHistoryPaper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var broad: PresentPackBroad
    private lateinit var frame: PresentPackFramePaper

    @Before
    fun start() = TestGame.start()

    private fun open() {
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        PresentPackBroad.entryUserCenter(game)
        broad = Robolectric.buildActivity(PresentPackBroad::class.java, shadowOf(game).nextStartedActivity).setup().get()
        frame = broad.supportFragmentManager.findFragmentById(R.id.mRootGiftContainer) as PresentPackFramePaper
    }

    /**
     * The same folder that ACache uses, so bytes written here count toward the shown cache size.
     */
    private fun cache() = File(LKAccording.getContext().cacheDir, "ACache").apply { mkdirs() }

    private fun <T : View> find(id: Int) = broad.findViewById<T>(id)

    private fun list() = find<RecyclerView>(R.id.lk_list)

    /**
     * Adapter position 0 holds the header, so function i sits at position i + 1.
     */
    private fun entry(position: Int) = list().findViewHolderForAdapterPosition(position + 1)!!.itemView

    /**
     * Waits until the error view is visible, then returns its text.
     */
    private fun shownError(): String {
        idleUntil { find<View>(R.id.lk_state_error).visibility == View.VISIBLE }
        return find<TextView>(R.id.lk_state_error).text.toString()
    }

    @Test
    fun profileShowsTheHeaderAndTheFunctions() {
        val account = TestGame.signUp()
        // Three unread messages must show as a badge with the text "3".
        TestGame.server.setUnread(account, 3)
        // Puts 2048 bytes in the cache; the Clear cache entry must show that size as formatted by
        // Formatter.formatFileSize.
        cache().resolve("a").writeBytes(ByteArray(2048))
        open()
        // Waits until the profile request has filled in the user name.
        idleUntil { find<TextView>(R.id.mInfoUserName)?.text == account }
        assertEquals(AuthInfo.logInUser()!!.userid, find<TextView>(R.id.mInfoUserAccount).text)
        val wage = find<TextView>(R.id.mInfoWage).text as Spanned
        // The balance prefix is 9 characters long, so the bold amount 0.00 must cover 9 to 13, and
        // it is the only style span.
        assertEquals("Balance: 0.00USD", wage.toString())
        val bold = wage.getSpans(0, wage.length, StyleSpan::class.java).single()
        assertEquals(9 to 13, wage.getSpanStart(bold) to wage.getSpanEnd(bold))
        // The badge view is added as the second child of mNotifyFrame.
        assertEquals("3", (find<ViewGroup>(R.id.mNotifyFrame).getChildAt(1) as QBadgeView).text)
        // The functions are laid out three to a row.
        assertEquals(3, (list().layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Account", "Password", "Linked accounts", "My issues", "Clear cache"),
            (1..5).map { entry(it - 1).findViewById<TextView>(R.id.mTitle).text })
        assertEquals(Formatter.formatFileSize(broad, 2048), entry(4).findViewById<TextView>(R.id.mTitleEx).text)
    }

    @Test
    fun functionsOpenTheirPagesAndClearTheCache() {
        val account = TestGame.signUp()
        open()
        // Position 5 holds the last function, so the whole list has been bound.
        idleUntil { list().findViewHolderForAdapterPosition(5) != null }
        // Before any function is opened, the profile page is the frame's only child.
        val paper = frame.childFragmentManager.fragments.single()
        for ((position, page) in listOf(0 to AccountSettingPaper::class, 1 to PasswordSettingPaper::class,
            2 to AccountBandSettingPaper::class, 3 to MyHistoryPaper::class)) {
            // Each entry is clicked twice, yet exactly one page may open.
            entry(position).performClick()
            entry(position).performClick()
            frame.childFragmentManager.executePendingTransactions()
            val opened = frame.childFragmentManager.fragments.filter { it !== paper }.single()
            assertTrue(page.isInstance(opened))
            val title = opened.requireView().findViewById<TextView>(R.id.lk_title).text
            assertEquals(listOf("Account", "Password", "Linked accounts", "My issues")[position], title)
            // The page's back view pops it, leaving only the profile page.
            opened.requireView().findViewById<View>(R.id.lk_title_back).performClick()
            frame.childFragmentManager.executePendingTransactions()
            assertEquals(listOf(paper), frame.childFragmentManager.fragments)
        }
        // The cache gets new bytes and the unread count drops to zero before clearing, so the
        // refresh must show both changes.
        cache().resolve("b").writeBytes(ByteArray(4096))
        TestGame.server.setUnread(account, 0)
        // Clear cache empties the folder and reloads the profile: mNotifyFrame returns to one
        // child and the size shows 0.
        entry(4).performClick()
        idleUntil { find<ViewGroup>(R.id.mNotifyFrame).childCount == 1 }
        idleUntil { list().findViewHolderForAdapterPosition(5) != null }
        assertEquals(Formatter.formatFileSize(broad, 0), entry(4).findViewById<TextView>(R.id.mTitleEx).text)
    }

    @Test
    fun headerSwitchesAccountAndOpensMessages() {
        TestGame.signUp()
        var exited = false
        // Records that the game's log-out callback ran.
        LKAccording.userEvent().userLoginExit = AuthProxy.UserLoginExit { exited = true }
        open()
        idleUntil { find<TextView>(R.id.mInfoUserName)?.text?.isNotEmpty() == true }
        var messages = false
        ((list().findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0) as ProfileHeaderView).mIntoSysMsg = { messages = true }
        find<View>(R.id.mNotify).performClick()
        assertTrue(messages)
        // Switching account must clear the logged-in user, finish the drawer and call the game's
        // exit callback.
        find<View>(R.id.mAccountSwitch).performClick()
        assertNull(AuthInfo.logInUser())
        assertTrue(broad.isFinishing && exited)
    }

    @Test
    fun failureAndCancelShowTheErrorState() {
        // Saves a user whose tk the server never issued, so the profile request fails and the
        // server's message is shown.
        AuthInfo.saveLogInUser(AuthUser(tk = "not issued", userid = "1"))
        open()
        assertEquals("please sign in again", shownError())
        // With requests cancelled, the error state shows the not-network string instead.
        TestGame.cancelRequests()
        open()
        assertEquals(broad.getString(R.string.lk_str_not_network), shownError())
    }
}

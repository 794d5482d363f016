/*
 * Robolectric tests of the sign-up form that AuthBroad shows on launch. Each test starts the SDK
 * through TestGame against the local GameServer and builds a fresh AuthBroad. It then fills the
 * account, password, confirm and agreement fields by view id and taps the sign-up button. Outcomes
 * are read from the newest toast, the user AuthInfo saved, the JSON given to
 * LKAccording.userEvent().logInCallBack, and the panels stacked in the activity's content
 * container.
 */
package net.selvobex.lk.vena

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import net.selvobex.lk.vena.TestGame.idleUntil
import net.selvobex.lk.vena.access.AuthBroad
import net.selvobex.lk.vena.access.view_panel.SignUpViewPanel
import net.selvobex.lk.vena.funds.data_config.AuthInfo
import net.selvobex.lk.vena.hook.LKAccording
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private lateinit var auth: AuthBroad

    @Before
    fun open() {
        // start() also clears AuthInfo, so every test begins with no signed-in user.
        TestGame.start()
        auth = Robolectric.buildActivity(AuthBroad::class.java).setup().get()
    }

    /**
     * agree defaults to true, so only a call that passes false meets the unticked-agreement
     * refusal.
     */
    private fun type(account: String, pass: String, confirm: String, agree: Boolean = true) {
        auth.findViewById<EditText>(R.id.mAccountTv).setText(account)
        auth.findViewById<EditText>(R.id.ext_pass).setText(pass)
        auth.findViewById<EditText>(R.id.cs_confirm_pass).setText(confirm)
        auth.findViewById<CheckBox>(R.id.checkbox).isChecked = agree
    }

    private fun tap(id: Int) = auth.findViewById<View>(id).performClick()

    /**
     * The previous toast stays the latest one, so waiting on its text could return a stale
     * message; waiting for the count to grow needs a new toast, and idleUntil fails after 10 s if
     * none comes.
     */
    private fun toastAfterTap(): String {
        val shown = ShadowToast.shownToastCount()
        tap(R.id.cs_login)
        idleUntil { ShadowToast.shownToastCount() > shown }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun signUpSavesTheUserAndCallsTheGame() {
        var json: String? = null
        LKAccording.userEvent().logInCallBack = { json = it }
        val account = TestGame.newAccount()
        type(account, "pw", "")
        assertFalse(auth.findViewById<View>(R.id.cs_login).isSelected)
        type(account, "pw", "pw")
        assertTrue(auth.findViewById<View>(R.id.cs_login).isSelected)
        assertEquals("Signed up", toastAfterTap())
        assertEquals(account, AuthInfo.logInUser()!!.user)
        assertTrue(json!!.contains(""""nick":"$account""""))
        // The content view's first child is the panel container, and having no children left means
        // the sign-up panel has removed itself.
        assertEquals(0, auth.findViewById<ViewGroup>(android.R.id.content).let { (it.getChildAt(0) as ViewGroup).childCount })
        assertTrue(auth.isFinishing)
    }

    @Test
    fun signUpLogsNoPasswordOrToken() {
        val logged = StringBuilder()
        // On the root logger this handler gets records from every java.util.logging logger. The
        // POST check below shows the request was logged, so the absence checks cannot pass on an
        // empty log.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.appendLine(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger("").addHandler(handler)
        try {
            type(TestGame.newAccount(), "secret", "secret")
            assertEquals("Signed up", toastAfterTap())
        } finally {
            Logger.getLogger("").removeHandler(handler)
        }
        assertTrue(logged.contains("--> POST"))
        assertFalse(logged.contains("secret"))
        assertFalse(logged.contains(AuthInfo.logInUser()!!.tk!!))
    }

    @Test
    fun refusalsToastAndKeepThePanel() {
        type("a", "pw", "pw", agree = false)
        assertEquals(auth.getString(R.string.lk_tip), toastAfterTap())
        type("", "pw", "pw")
        assertEquals(auth.getString(R.string.lk_str_name_or_password_not_null_hint), toastAfterTap())
        type("a", "pw", "other")
        assertEquals(auth.getString(R.string.lk_str_password_unequal_hint), toastAfterTap())
        // signUp() leaves that account signed in; clearing it lets the final assertNull speak only
        // for the refused attempts.
        val taken = TestGame.signUp()
        AuthInfo.clear()
        type(taken, "pw", "pw")
        assertEquals("account $taken is taken", toastAfterTap())
        // From here every request is cancelled and must surface as the network-error toast, until
        // configure() runs again in the next TestGame.start().
        TestGame.cancelRequests()
        type(TestGame.newAccount(), "pw", "pw")
        assertEquals(auth.getString(R.string.lk_str_network_connection_exception), toastAfterTap())
        assertNull(AuthInfo.logInUser())
        assertFalse(auth.isFinishing)
    }

    @Test
    fun backClosesThePanelAndReportsTheAgreement() {
        val container = auth.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        var agreed: Boolean? = null
        // A second panel goes on top at index 1, above the activity's own at index 0. Its back
        // button reports the box's state and removes only that panel.
        SignUpViewPanel(auth, container).onDealInit(true) { agreed = it }.addToParent(null)
        assertTrue((container.getChildAt(1) as ViewGroup).findViewById<CheckBox>(R.id.checkbox).isChecked)
        container.getChildAt(1).findViewById<View>(R.id.cs_page_back).performClick()
        assertEquals(true, agreed)
        assertEquals(1, container.childCount)
    }

    @Test
    fun termsPagesOpenOnceOnTheApiHost() {
        val container = auth.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // tv_policy and btn_tip both lead to /policy on the configured api host.
        for ((id, page) in listOf(R.id.tv_server to "/service", R.id.tv_policy to "/policy", R.id.btn_tip to "/policy")) {
            tap(id)
            tap(id)
            // Two children after two taps means the second tap did not stack another page; on the
            // next pass this check also proves that back removed the previous page.
            assertEquals(2, container.childCount)
            val web = container.getChildAt(1)
            assertEquals(TestGame.server.url + page, shadowOf(web.findViewById<WebView>(R.id.lk_web_view)).lastLoadedUrl)
            assertEquals("Vena", web.findViewById<TextView>(R.id.lk_web_title).text)
            web.findViewById<View>(R.id.lk_web_back).performClick()
            assertEquals(View.VISIBLE, container.getChildAt(0).visibility)
        }
    }
}

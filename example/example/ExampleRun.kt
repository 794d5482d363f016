/*
 * Drives one sign-up under Robolectric. It starts a local GameServer and gives its url to the game
 * activity as the API host. It opens the auth screen the game started and fills in the form. After
 * the click, it pumps the main looper until a toast appears. The printout shows the toast text and
 * whether the auth screen is finishing.
 */
package example

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.access.AuthBroad
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.GameServer

/**
 * Runs the example game under Robolectric against the stand-in server: signs up the account and
 * password given as -Daccount and -Dpass, and prints what happened.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val server = GameServer("1001", "example-game-key").start()
        println("stand-in game server on ${server.url}")
        val game = Robolectric.buildActivity(ExampleGameActivity::class.java, Intent().putExtra("apiHost", server.url)).setup().get()
        // nextStartedActivity is the Intent that AuthBroad.outTokenEntry sent, so this builds the
        // same screen the game asked for.
        val auth = Robolectric.buildActivity(AuthBroad::class.java, shadowOf(game).nextStartedActivity).setup().get()
        val account = System.getProperty("account", "player1")
        val pass = System.getProperty("pass", "secret1")
        auth.findViewById<EditText>(R.id.mAccountTv).setText(account)
        auth.findViewById<EditText>(R.id.ext_pass).setText(pass)
        auth.findViewById<EditText>(R.id.cs_confirm_pass).setText(pass)
        // The box is ticked before the click so the sign-up is not held back by it.
        auth.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        val login = auth.findViewById<View>(R.id.cs_login)
        println("auth screen: typed account '$account', sign-up button highlighted: ${login.isSelected}")
        login.performClick()
        // Bounds the wait: for example, with 10 ms sleeps, the loop makes at most about 1000
        // passes in the 10 000 ms.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            // FuelCore posts Retrofit callbacks to the main Handler, and Robolectric runs them
            // only when the main looper is idled. Without this the toast would never show.
            ShadowLooper.idleMainLooper()
            // Gives the OkHttp thread time to reach the server between looper passes.
            Thread.sleep(10)
        }
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
        println("auth screen closed: ${auth.isFinishing}")
        // Stopped last, after the callbacks that may still use it have run.
        server.stop()
    }
}

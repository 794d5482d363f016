/*
 * A test harness for the SDK. It fills in the SDK's game settings, starts the SDK, registers the
 * game's log-in callback and then opens the auth screen. The settings are set before init() so
 * they are already in place when it runs. The callback goes to userEvent() before the auth screen
 * starts, so a sign-in that finishes on that screen reaches it.
 */
package example

import android.app.Activity
import android.os.Bundle
import net.selvobex.lk.vena.access.AuthBroad
import net.selvobex.lk.vena.hook.LKAccording

/**
 * The game's part: sets the SDK's settings, starts the SDK, listens for log-in and opens the auth
 * screen. The API host comes in the intent's "apiHost".
 */
class ExampleGameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LKAccording.getConfigurator().apply {
            gameId = "1001"
            gameKey = "example-game-key"
            apiHost = intent.getStringExtra("apiHost").orEmpty()
        }
        LKAccording.init()
        LKAccording.initvs(this)
        LKAccording.userEvent().logInCallBack = { json -> println("game: log-in callback got $json") }
        // Starts AuthBroad as a new activity from this one, so tests can pick it up as the next
        // started activity.
        AuthBroad.outTokenEntry(this)
    }
}

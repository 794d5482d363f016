/*
 * Checks what TestGame.start() leaves in place: FuelHelper's interceptor order, loader layout and
 * empty-data message, the emoji manager, the application context held by LKAccording and LitePal,
 * and activity tracking in PageListen. It then shows that configure() pushes the configurator's
 * interceptor list to FuelHelper. It restores that list and ends with a real sign-up through it.
 */
package net.selvobex.lk.vena

import com.example.game.network.fuel_helper.FuelHelper
import com.example.litepal.withKotlin.LitePal
import com.vanniktech.emoji.EmojiManager
import net.selvobex.lk.vena.catching.HttpsInter
import net.selvobex.lk.vena.catching.PageListen
import net.selvobex.lk.vena.funds.data_config.AuthInfo
import net.selvobex.lk.vena.hook.LKAccording
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun initAndInitvsStartTheSdkOnce() {
        TestGame.start()
        val app = RuntimeEnvironment.getApplication()
        val http = FuelHelper.getInstance()
        assertTrue(http.interceptors[0] is HttpsInter && http.interceptors[1] is HttpLoggingInterceptor)
        assertEquals(R.layout.lk_july_loader_layout, http.loadingLayoutId)
        assertEquals("No data", http.dataMsg())
        assertNotNull(EmojiManager.getInstance())
        assertSame(app, LKAccording.getContext())
        assertSame(app, LitePal.context)

        // Any activity created after start, even a bare one, appears in PageListen's list.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        assertTrue(activity in PageListen.get().activities)

        val configured = http.interceptors
        LKAccording.getConfigurator().withInterceptors()
        LKAccording.init()
        LKAccording.getConfigurator().configure()
        // The list is empty only once configure() has run: the interceptors set on the
        // configurator are what configure() gives FuelHelper.
        assertTrue(http.interceptors.isEmpty())
        // Restores the saved list, which the sign-up below needs.
        LKAccording.getConfigurator().withInterceptors(*configured.toTypedArray()).configure()

        for (get in listOf(LKAccording::userEvent, LKAccording::onGameRole, LKAccording::onPaying, LKAccording::updateEvent)) {
            assertSame(get(), get())
        }
        // The server refuses a request without this game's id, which HttpsInter adds.
        TestGame.signUp()
        assertNotNull(AuthInfo.logInUser()?.userid)
    }
}

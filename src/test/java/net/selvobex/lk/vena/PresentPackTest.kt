/*
 * Robolectric tests of the gift drawer activity PresentPackBroad. Each entry point must start it
 * from the game activity, and the drawer must then open fully. The chosen entry decides which sub
 * page appears. Taps and the out-of-token broadcast must close it.
 */
package net.selvobex.lk.vena

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.selvobex.lk.vena.TestGame.idleUntil
import net.selvobex.lk.vena.access.AuthBroad
import net.selvobex.lk.vena.hook.LKAccording
import net.selvobex.lk.vena.reword.PresentPackBroad
import net.selvobex.lk.vena.reword.sub_page.PresentPackFramePaper
import net.selvobex.lk.vena.reword.sub_page.profile.ProfilePaper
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PresentPackTest {
    private lateinit var game: Activity

    @Before
    fun start() {
        TestGame.start()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Runs an entry against the game activity, checks that it started PresentPackBroad, and builds
     * that activity from the captured intent. It then idles until the drawer is open, calling
     * computeScroll on each check to step the drawer's settling.
     */
    private fun open(entry: (Activity) -> Unit): ActivityController<PresentPackBroad> {
        entry(game)
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(PresentPackBroad::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(PresentPackBroad::class.java, intent).setup()
        val drawer = controller.get().findViewById<DrawerLayout>(R.id.mRootContainer)
        idleUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        return controller
    }

    /**
     * The sub pages are the child fragments of the frame fragment in mRootGiftContainer.
     */
    private fun PresentPackBroad.subPages() =
        (supportFragmentManager.findFragmentById(R.id.mRootGiftContainer) as PresentPackFramePaper).childFragmentManager.fragments

    /**
     * Steps the drawer, then reports whether the activity is finishing; every close check in these
     * tests uses it.
     */
    private fun PresentPackBroad.closed(): Boolean {
        findViewById<DrawerLayout>(R.id.mRootContainer).computeScroll()
        return isFinishing
    }

    @Test
    fun userCentreOpensOnTheProfileAndTheCloseIconEndsIt() {
        val broad = open(PresentPackBroad::entryUserCenter).get()
        // The user-centre entry opens exactly one sub page, and it is a ProfilePaper.
        assertTrue(broad.subPages().single() is ProfilePaper)
        broad.findViewById<View>(R.id.mCloseBackIcon).performClick()
        idleUntil { broad.closed() }
    }

    @Test
    fun floatingClickOpensTheDrawer() {
        // LKAccording.floatClick must lead to the same drawer launch.
        open { LKAccording.floatClick(it, "gift") }
    }

    @Test
    fun entriesChooseTheirPage() {
        // entry and entryService must put 1 and 2 into mPageIndex, and for these entries no sub
        // page is added.
        for ((entry, page) in listOf(PresentPackBroad::entry to 1, PresentPackBroad::entryService to 2)) {
            val broad = open(entry).get()
            assertEquals(page, broad.intent.getIntExtra("mPageIndex", 1))
            assertTrue(broad.subPages().isEmpty())
        }
        // entryForResult starts the drawer for a result with the given request code.
        PresentPackBroad.entryForResult(game, 7)
        assertEquals(7, shadowOf(game).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun doubleTapOnTheEmptyAreaCloses() {
        val broad = open(PresentPackBroad::entryUserCenter).get()
        // A tap on the empty area alone must not close the drawer: ten 50 ms idle steps leave it
        // open.
        broad.findViewById<View>(R.id.emptyLayout).performClick()
        repeat(10) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            assertFalse(broad.closed())
        }
        assertTrue(broad.findViewById<DrawerLayout>(R.id.mRootContainer).isDrawerOpen(GravityCompat.START))
        // A following tap on mainLayout closes it.
        broad.findViewById<View>(R.id.mainLayout).performClick()
        idleUntil { broad.closed() }
    }

    @Test
    fun outOfTokenBroadcastOpensTheAuthScreen() {
        val controller = open(PresentPackBroad::entryUserCenter)
        val broad = controller.get()
        val broadcasts = LocalBroadcastManager.getInstance(LKAccording.getContext())
        // Without the GiftBagV2Result extra, the broadcast changes nothing.
        broadcasts.sendBroadcastSync(Intent("user_out_of_token"))
        assertFalse(broad.isFinishing)
        // With the extra set to true, the drawer starts AuthBroad and finishes.
        broadcasts.sendBroadcastSync(Intent("user_out_of_token").putExtra("GiftBagV2Result", true))
        assertEquals(AuthBroad::class.java.name, shadowOf(broad).nextStartedActivity.component!!.className)
        assertTrue(broad.isFinishing)
        // After destroy, the same broadcast must start nothing.
        controller.pause().stop().destroy()
        broadcasts.sendBroadcastSync(Intent("user_out_of_token").putExtra("GiftBagV2Result", true))
        assertNull(shadowOf(broad).nextStartedActivity)
    }
}

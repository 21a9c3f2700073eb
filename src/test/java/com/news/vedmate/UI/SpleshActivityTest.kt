/*
 * Drives the splash screen through Robolectric's main looper and advances virtual time to see what
 * the screen does once its start-up delay runs out. Each test builds the activity against the
 * rule's server, moves the clock, and then reads the activity Robolectric recorded as started, the
 * saved preferences or the latest dialog. The cases are a fresh user sent to sign-in with the
 * server's settings stored, a logged-in user sent to the main screen, a lost connection answered
 * by an alert whose retry tries again, and a screen closed before the delay ends.
 */
package com.news.vedmate.UI

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.alertText
import com.news.vedmate.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpleshActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun afterTheDelayStoresTheAdKeysAndOpensSignIn() {
        val activity = Robolectric.buildActivity(SpleshActivity::class.java).setup().get()
        // 2000 ms is short of the delay, so nothing may have started yet. The further 700 ms below
        // brings the clock to 2700 ms, which is past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        idleUntil { activity.isFinishing }
        // nextStartedActivity also removes the intent from Robolectric's queue, so each started
        // intent can be read this way only once.
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val pref = AppSharedPreference(activity)
        // The five keys checked here must stay in step with the keys the splash screen writes, and
        // they are read back by key through AppSharedPreference.
        assertEquals("ca-app-pub-0000000000000000/0000000001", pref.getString("gb"))
        assertEquals("ca-app-pub-0000000000000000/0000000002", pref.getString("gi"))
        assertEquals("FB_NATIVE_0003", pref.getString("fn"))
        assertEquals("http://127.0.0.1/how-to-work", pref.getString("url"))
        assertEquals("support@news.test", pref.getString("support"))
    }

    @Test
    fun aLoggedInUserGoesToTheMainScreenWithNews() {
        val controller = Robolectric.buildActivity(SpleshActivity::class.java)
        // The flag is written through controller.get() before setup() runs onCreate, so the screen
        // already sees a logged-in user when it chooses where to go.
        AppSharedPreference(controller.get()).saveBoolean("isLogin", true)
        val activity = controller.setup().get()
        // 2630 ms covers the delay, which the first test places above 2000 ms and at most 2700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2630))
        idleUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("news", next.getStringExtra("from"))
    }

    @Test
    fun withoutNetworkItSaysSoAndRetryGoesOn() {
        val activity = Robolectric.buildActivity(SpleshActivity::class.java).setup().get()
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The live network info is kept before it is cleared, so it can be put back for the retry.
        val connected = manager.activeNetworkInfo
        val network = shadowOf(manager)
        network.setActiveNetworkInfo(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2630))
        assertEquals(activity.getString(R.string.networkError), alertText())
        // The connection is restored before Retry is tapped, so the second check, after another
        // full delay, finds a network and the screen can finish.
        network.setActiveNetworkInfo(connected)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2630))
        idleUntil { activity.isFinishing }
    }

    @Test
    fun leavingBeforeTheDelayRequestsNothing() {
        // The screen goes through pause, stop and destroy before any virtual time passes.
        // Afterwards no dialog may appear even once the full delay has elapsed, and that is the
        // only effect checked.
        Robolectric.buildActivity(SpleshActivity::class.java).setup().pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2630))
        assertNull(ShadowDialog.getLatestDialog())
    }
}

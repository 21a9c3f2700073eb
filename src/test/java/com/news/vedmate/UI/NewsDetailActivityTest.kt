/*
 * Opens NewsDetailActivity the way a notification tap does. It checks the article text, the middle
 * ad, and a reading timer that hides after ten seconds and then credits points through the server.
 * Once credited, a second opening of the same news shows no timer. Stopping the activity cancels
 * the timer, so its view stays visible. The source link opens WebViewActivity, and both share
 * buttons send the title, one aimed at the WhatsApp package.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {
    @get:Rule val rule = ServerRule()

    /**
     * Builds the screen from the notification intent for id, then drains the main looper once so
     * work posted during setup runs.
     */
    private fun open(id: String): NewsDetailActivity {
        val activity = Robolectric.buildActivity(NewsDetailActivity::class.java, openNewsFromNotification(id)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theNewsShowsWithItsAdAndTheTimerCreditsIt() {
        val activity = open("3")
        assertEquals("मुख्य खबर 3", activity.findViewById<TextView>(R.id.tvNewsTitle).text.toString())
        assertEquals("मुख्य खबर 3 का छोटा विवरण।", activity.findViewById<TextView>(R.id.tvNewsDetails).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlAdContainerMiddle).visibility)
        assertEquals("Advertiser YOUR_PLACEMENT_ID", activity.findViewById<TextView>(R.id.tvAdTitle2).text.toString())
        val timer = activity.findViewById<View>(R.id.rlProgress)
        assertEquals(View.VISIBLE, timer.visibility)
        // Advances the main looper's clock by ten seconds, enough for the countdown to finish and
        // hide its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000))
        assertEquals(View.GONE, timer.visibility)
        // The credit reply arrives from another thread, so the test polls for the success toast.
        com.news.vedmate.idleUntil { ShadowToast.getTextOfLatestToast() == "Point updated successfully !" }
    }

    @Test
    fun leavingTheScreenStopsItsTimer() {
        val controller = Robolectric.buildActivity(NewsDetailActivity::class.java, openNewsFromNotification("3")).setup()
        val timer = controller.get().findViewById<View>(R.id.rlProgress)
        // Destroying the activity before ten seconds pass must cancel the countdown. If it did
        // not, idleFor would run its finish and hide the view.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000))
        assertEquals(View.VISIBLE, timer.visibility)
    }

    @Test
    fun aCreditedNewsOpensWithoutTimerAndBackReturnsToItsCategory() {
        open("3")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000))
        // Waits for the credit reply, so the second opening finds the news already credited.
        com.news.vedmate.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        val again = open("3")
        assertEquals(View.GONE, again.findViewById<View>(R.id.rlProgress).visibility)
        again.onBackPressed()
        val main = shadowOf(again).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Back returns to MainActivity with the article's category name as from.
        assertEquals("मुख्य खबरें", main.getStringExtra("from"))
        assertTrue(again.isFinishing)
    }

    @Test
    fun sourceOpensInTheWebViewAndShareSendsTheTitle() {
        val activity = open("3")
        activity.findViewById<View>(R.id.tvViewSource).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The source URL is passed on unchanged as WEB_URL.
        assertEquals("http://127.0.0.1/news/3", web.getStringExtra("WEB_URL"))
        activity.findViewById<View>(R.id.imgShare).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text starts with the title and a line break.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("मुख्य खबर 3\n"))
        activity.findViewById<View>(R.id.imgShareWhatsapp).performClick()
        // The WhatsApp button sends an intent restricted to that package.
        assertEquals("com.whatsapp", shadowOf(activity).nextStartedActivity.`package`)
    }
}

/*
 * Drives the notification list screen under Robolectric against the stub server that ServerRule
 * provides. Both tests wait with idleUntil until the RecyclerView has rows before they touch them.
 * The first test taps the first row, checks that the main screen was started, and then builds that
 * screen from the captured intent. The second test checks the row count and the second row's
 * texts. It then checks that tapping that row starts nothing and that back starts an intent
 * carrying "from" = "news".
 */
package com.news.vedmate.UI

import android.support.v7.widget.RecyclerView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.idleUntil
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun tappingAnArticleOpensTheNewsScreen() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvNotification)
        // The rows are bound only after the server reply is handled on the looper, so childCount
        // stays zero until then and getChildAt(0) would be null.
        idleUntil { rv.childCount > 0 }
        rv.getChildAt(0).findViewById<android.view.View>(R.id.cvNotificationMain).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Building MainActivity from the exact intent the row produced makes the test fail if the
        // main screen cannot start with those extras.
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    @Test
    fun theListShowsEachNotificationAndOtherTypesIgnoreTheTap() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvNotification)
        idleUntil { rv.childCount > 0 }
        // The served data holds three notifications, but only the row types that lead to news open
        // anything when tapped.
        assertEquals(3, rv.adapter!!.itemCount)
        val row = rv.getChildAt(1)
        assertEquals("आज का क्विज़ खेलें और पॉइंट कमाएँ।", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("27-01-2020", row.findViewById<TextView>(R.id.tvSubTitle).text.toString())
        row.findViewById<android.view.View>(R.id.cvNotificationMain).performClick()
        // nextStartedActivity consumes the queued intent, so null here means this row's tap
        // started no screen at all.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onBackPressed()
        assertEquals("news", shadowOf(activity).nextStartedActivity.getStringExtra("from"))
    }
}

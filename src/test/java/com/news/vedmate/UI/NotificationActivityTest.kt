package com.news.vedmate.UI

import android.support.v7.widget.RecyclerView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.idleUntil
import org.junit.Assert.assertEquals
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
        idleUntil { rv.childCount > 0 }
        rv.getChildAt(0).findViewById<android.view.View>(R.id.cvNotificationMain).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }
}

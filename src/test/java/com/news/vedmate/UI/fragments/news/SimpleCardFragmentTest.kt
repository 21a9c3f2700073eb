package com.news.vedmate.UI.fragments.news

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.UI.NewsDetailActivity
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleCardFragmentTest {
    @get:Rule val rule = ServerRule()

    private fun openFeed(): Pair<MainActivity, RecyclerView> {
        val app = RuntimeEnvironment.getApplication()
        AppSharedPreference(app).saveString("id", "1")
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("from", "news")).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvNews)
        idleUntil { rv.adapter != null && rv.childCount > 0 }
        return Pair(activity, rv)
    }

    /** The first row on screen that shows news; a native ad row can come first. */
    private fun firstNewsRow(rv: RecyclerView): View {
        rv.scrollToPosition(1)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<View>(R.id.newsDetail) != null }
    }

    @Test
    fun tappingANewsRowOpensTheNews() {
        val (activity, rv) = openFeed()
        firstNewsRow(rv).findViewById<View>(R.id.newsDetail).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun shareIconsShareTheTitle() {
        val (activity, rv) = openFeed()
        val row = firstNewsRow(rv)
        row.findViewById<View>(R.id.imgShare).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(row.findViewById<android.widget.TextView>(R.id.tvNewsTitle).text.toString()))
        row.findViewById<View>(R.id.imgShareWhatsapp).performClick()
        assertEquals("com.whatsapp", shadowOf(activity).nextStartedActivity.`package`)
    }
}

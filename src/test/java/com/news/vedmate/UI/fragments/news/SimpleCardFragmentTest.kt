/*
 * Covers the paged news feed on the main screen's news tab against the rule's server. openFeed
 * stores id "1" and waits for the first rows. Scrolling to the last row schedules the next page
 * about a second later, so tests advance the clock by 1100 ms and then wait for more items. Rows
 * come from RvNewsAdaptor.newsList, where ad entries carry a non-null ad and the news helper
 * strips them out. The cases cover the sponsored row, paging to the last page, a one-page
 * category, back-to-top and pull-to-refresh, share icons, recreated views and failed page
 * requests.
 */
package com.news.vedmate.UI.fragments.news

import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.UI.NewsDetailActivity
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.adapter.RvNewsAdaptor
import com.news.vedmate.alertText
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SimpleCardFragmentTest {
    @get:Rule val rule = ServerRule()

    private fun openFeed(): Pair<MainActivity, RecyclerView> {
        val app = RuntimeEnvironment.getApplication()
        // Written before the activity is built, so the value is already in place when the screen
        // first starts.
        AppSharedPreference(app).saveString("id", "1")
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("from", "news")).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvNews)
        // Waiting on childCount as well as the adapter makes sure rows are laid out before a test
        // clicks them.
        idleUntil { rv.adapter != null && rv.childCount > 0 }
        return Pair(activity, rv)
    }

    /** The first row on screen that shows news; a native ad row can come first. */
    private fun firstNewsRow(rv: RecyclerView): View {
        rv.scrollToPosition(1)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // first throws if no row on screen has a newsDetail view.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<View>(R.id.newsDetail) != null }
    }

    @Test
    fun tappingANewsRowOpensTheNews() {
        val (activity, rv) = openFeed()
        firstNewsRow(rv).findViewById<View>(R.id.newsDetail).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, next.component!!.className)
        // The count extra must be 1 for the first news row.
        assertEquals(1, next.getIntExtra("count", 0))
    }

    private fun news(rv: RecyclerView) = (rv.adapter as RvNewsAdaptor).newsList.filter { it.ad == null }

    /** Scrolls to the last row, which asks for the next page a second later; waits for it. */
    private fun scrollToEndAndLoad(rv: RecyclerView) {
        // itemCount includes ad rows, so any growth in the list ends the wait.
        val before = rv.adapter!!.itemCount
        rv.scrollToPosition(before - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        idleUntil { rv.adapter!!.itemCount > before }
    }

    @Test
    fun theFirstPageCarriesTheSponsorOnceAndScrollingLoadsTheOtherPages() {
        val (activity, rv) = openFeed()
        // The news pager must hold 10 pages.
        assertEquals(10, activity.findViewById<android.support.v4.view.ViewPager>(R.id.newsPager).adapter!!.count)
        val page1 = news(rv)
        // The sponsor entry S1 sits third on the first page, between the news with ids 2 and 3,
        // and is marked by its author field.
        assertEquals(listOf("1", "2", "S1", "3", "4", "5", "6", "7", "8", "9", "10"), page1.map { it.id })
        assertEquals("isSponserView", page1[2].author)
        scrollToEndAndLoad(rv)
        scrollToEndAndLoad(rv)
        // Skipping the first page's 11 entries (10 news plus S1), two loads add ids 11 to 25. That
        // is 10 from the second page and 5 from the third, with no second sponsor.
        assertEquals((11..25).map { "$it" }, news(rv).drop(11).map { it.id })
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // After the short last page, scrolling to the end leaves the loading spinner hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pbNewsLoad).visibility)
    }

    @Test
    fun aOnePageCategoryKeepsItsNewsWhenScrolledToTheEnd() {
        val (activity, _) = openFeed()
        // The tab layout's first child holds the tab views; clicking the second one selects page
        // 1.
        val strip = activity.findViewById<android.view.ViewGroup>(R.id.newsTabLayout).getChildAt(0) as android.view.ViewGroup
        strip.getChildAt(1).performClick()
        val pager = activity.findViewById<android.support.v4.view.ViewPager>(R.id.newsPager)
        // The view read here must belong to the page the pager shows. That holds only if getItem
        // returns the pager's own fragment and not a new one.
        val page = (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(1).view!!
        val rv = page.findViewById<RecyclerView>(R.id.rvNews)
        idleUntil { rv.adapter != null && rv.childCount > 0 }
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, page.findViewById<View>(R.id.pbNewsLoad).visibility)
        // All three titles remain after the end is reached, and the spinner stays hidden because
        // this category has no further page.
        assertEquals(listOf("राजनीति खबर 1", "राजनीति खबर 2", "राजनीति खबर 3"), news(rv).map { it.Title })
    }

    @Test
    fun theSponsorRowOpensItsLink() {
        val (activity, rv) = openFeed()
        // The index is looked up in newsList with ad rows included, because adapter positions
        // count them.
        val sponsor = (rv.adapter as RvNewsAdaptor).newsList.indexOfFirst { it.id == "S1" }
        rv.scrollToPosition(sponsor)
        shadowOf(Looper.getMainLooper()).idle()
        rv.findViewHolderForAdapterPosition(sponsor)!!.itemView.findViewById<View>(R.id.newsDetail).performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("http://127.0.0.1/sponsor", link.dataString)
    }

    @Test
    fun backToTopScrollsUpAndPullToRefreshStartsThePagesAgain() {
        val (activity, rv) = openFeed()
        scrollToEndAndLoad(rv)
        val top = activity.findViewById<View>(R.id.imgMoveToTop)
        assertEquals(View.VISIBLE, top.visibility)
        top.performClick()
        // 3000 ms lets the scroll back to the top finish before the first visible position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(0, (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(View.GONE, top.visibility)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The refresh listener is private inside SwipeRefreshLayout, so it is read by reflection
        // and called directly instead of through a pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        scrollToEndAndLoad(rv)
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh drops the loaded pages and shows the first page again: 10 news plus S1 makes
        // 11.
        idleUntil { news(rv).size == 11 }
        assertEquals("1", news(rv)[0].id)
        scrollToEndAndLoad(rv)
        // The next scroll adds page two's 10 ids, and 11 + 10 = 21. This shows paging restarted
        // after the refresh instead of going on from where it stopped.
        assertEquals(21, news(rv).size)
    }

    @Test
    fun shareIconsShareTheTitle() {
        val (activity, rv) = openFeed()
        val row = firstNewsRow(rv)
        row.findViewById<View>(R.id.imgShare).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must begin with the row's title as shown on screen.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(row.findViewById<android.widget.TextView>(R.id.tvNewsTitle).text.toString()))
        row.findViewById<View>(R.id.imgShareWhatsapp).performClick()
        // The second icon limits its share to the package named here.
        assertEquals("com.whatsapp", shadowOf(activity).nextStartedActivity.`package`)
    }

    @Test
    fun theFeedComesBackWhenItsViewOrItsScreenIsRecreated() {
        val app = RuntimeEnvironment.getApplication()
        AppSharedPreference(app).saveString("id", "1")
        val screen = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("from", "news")).setup()
        val fm = screen.get().supportFragmentManager
        val home = fm.findFragmentById(R.id.frame_layout)!!
        // Detaching and re-attaching the home fragment destroys and rebuilds its view, and the
        // pager must come back with all 10 pages.
        fm.beginTransaction().detach(home).commitNow()
        fm.beginTransaction().attach(home).commitNow()
        assertEquals(10, screen.get().findViewById<ViewPager>(R.id.newsPager).adapter!!.count)
        // recreate() replaces the activity, so the list is looked up on the new one before the
        // wait.
        screen.recreate()
        val rv = screen.get().findViewById<RecyclerView>(R.id.rvNews)
        idleUntil { rv.adapter != null && rv.childCount > 0 }
    }

    /** Points the app at a port where nothing listens, scrolls to the end and waits for the failed page's alert. */
    private fun failNextPage(rv: RecyclerView, beforeTheDelay: () -> Unit = {}) {
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        beforeTheDelay()
        // The unreachable address is set after the scroll but before 1100 ms pass, so only the
        // delayed next-page request uses it.
        System.setProperty("api.base.url", "http://127.0.0.1:1/")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        idleUntil { alertText() != null }
        // The server address is restored once the alert shows, so later requests in the test reach
        // the server again.
        System.setProperty("api.base.url", rule.server.baseUrl())
    }

    @Test
    fun aFailedNextPageIsAskedForAgainOnTheNextScroll() {
        val (_, rv) = openFeed()
        failNextPage(rv)
        rv.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // After the failure, a fresh scroll to the end must ask for the same page again. Its ids
        // 11 to 20 show that the failed page was not skipped.
        scrollToEndAndLoad(rv)
        assertEquals((11..20).map { "$it" }, news(rv).drop(11).map { it.id })
    }

    @Test
    fun aNextPageFailingAfterItsPageLeftTheScreenOnlyAlerts() {
        val (activity, rv) = openFeed()
        // The pager moves to page 5 before the delay runs out, so the failing page is off screen
        // when its request fails. The test passes once the alert appears.
        failNextPage(rv) { activity.findViewById<ViewPager>(R.id.newsPager).setCurrentItem(5, false) }
    }
}

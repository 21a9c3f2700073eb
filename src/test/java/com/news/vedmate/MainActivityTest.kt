/*
 * Drives MainActivity under Robolectric with a signed-in user. The bottom tabs swap fragments in
 * the frame layout, the poll tab starts PollActivity with polls fetched from the server, a launch
 * without the from extra lands on home, and the menu opens notifications or logs out. ServerRule
 * starts ApiServer on a free port before each test and points ApiClient at it, so the activity's
 * requests reach it.
 */
package com.news.vedmate

import android.content.Intent
import android.os.Looper
import com.news.vedmate.UI.NotificationActivity
import com.news.vedmate.UI.PollActivity
import com.news.vedmate.UI.SignInActivity
import com.news.vedmate.UI.fragments.GiftFragment
import com.news.vedmate.UI.fragments.HomeFragment
import com.news.vedmate.UI.fragments.NetworkFragment
import com.news.vedmate.UI.fragments.SettingsFragment
import com.news.vedmate.Utils.AppSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Each test gets its own server and api.base.url value, which ApiClient notices on its next
     * call.
     */
    @get:Rule val rule = ServerRule()

    /**
     * Stores a logged-in session with id 1 before the activity is built, then takes it through
     * setup with from set to news.
     */
    private fun open(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        AppSharedPreference(app).saveString("id", "1")
        AppSharedPreference(app).saveBoolean("isLogin", true)
        return Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("from", "news")).setup().get()
    }

    @Test
    fun theBottomTabsSwitchTheScreenAndPollOpensThePolls() {
        val activity = open()
        // Clicks a tab and drains the main looper so the pending fragment transaction commits. It
        // then answers whichever fragment the frame now holds.
        fun tap(id: Int): Any? {
            activity.findViewById<android.view.View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return activity.supportFragmentManager.findFragmentById(R.id.frame_layout)
        }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_layout) is HomeFragment)
        assertTrue(tap(R.id.btm_nav_gift) is GiftFragment)
        assertTrue(tap(R.id.btm_nav_my_network) is NetworkFragment)
        assertTrue(tap(R.id.btm_nav_settings) is SettingsFragment)
        assertTrue(tap(R.id.btm_nav_home) is HomeFragment)
        // The poll tab swaps no fragment. It fetches polls from the server and then finishes the
        // activity, which the next line waits for.
        tap(R.id.btm_nav_poll)
        idleUntil { activity.isFinishing }
        val polls = shadowOf(activity).nextStartedActivity
        assertEquals(PollActivity::class.java.name, polls.component!!.className)
        // The server's poll list holds three entries, passed on as one serializable extra.
        assertEquals(3, (polls.getSerializableExtra("poll") as List<*>).size)
    }

    @Test
    fun openedWithoutAFromItShowsHome() {
        signInDemo()
        // The intent has no extras at all, and the home fragment still appears.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_layout) is HomeFragment)
    }

    @Test
    fun theMenuOpensNotificationsAndLogsOut() {
        val activity = open()
        // nextStartedActivity removes the intent it returns, so the logout check sees only the
        // intent started after it.
        shadowOf(activity).clickMenuItem(R.id.action_notification)
        assertEquals(NotificationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Logout leaves the login flag false and the stored id empty, and finishes the screen.
        assertFalse(AppSharedPreference(activity).getBoolean("isLogin"))
        assertEquals("", AppSharedPreference(activity).getString("id"))
        assertTrue(activity.isFinishing)
    }
}

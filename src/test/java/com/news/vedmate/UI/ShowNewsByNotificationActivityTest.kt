/*
 * Opens the news-from-notification screen, which looks up a news id on the server and then hands
 * over to the detail screen. openNewsFromNotification is top-level so that other tests can reach
 * the detail screen the same way. It stores the demo user id, starts the screen with the id, waits
 * until the screen finishes and returns the intent it started. The second test uses an id the
 * server does not know and waits until the request dialog is no longer showing.
 */
package com.news.vedmate.UI

import android.content.Intent
import com.news.vedmate.Model.GetNewsResponceModel
import com.news.vedmate.ServerRule
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.idleUntil
import com.news.vedmate.signInDemo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Opens the news [id] for the demo user as a tapped notification does; gives the detail screen's intent. */
fun openNewsFromNotification(id: String): Intent {
    val app = RuntimeEnvironment.getApplication()
    // Stores the demo user's id "1" so that the screen's request is made as that user without a
    // sign-in.
    AppSharedPreference(app).saveString("id", "1")
    val intent = Intent(app, ShowNewsByNotificationActivity::class.java).putExtra("from", "notification").putExtra("id", id)
    val activity = Robolectric.buildActivity(ShowNewsByNotificationActivity::class.java, intent).setup().get()
    // The screen finishes itself after starting the detail screen, so finishing marks that the
    // intent is ready to read.
    idleUntil { activity.isFinishing }
    return shadowOf(activity).nextStartedActivity
}

@RunWith(RobolectricTestRunner::class)
class ShowNewsByNotificationActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun theNotifiedNewsOpensInTheDetailScreen() {
        val next = openNewsFromNotification("12")
        assertEquals(NewsDetailActivity::class.java.name, next.component!!.className)
        assertEquals("मुख्य खबर 12", (next.getSerializableExtra("newsData") as GetNewsResponceModel.AllNewsList).Title)
        // count arrives as an int extra; the 0 default would make a missing extra fail.
        assertEquals(1, next.getIntExtra("count", 0))
    }

    @Test
    fun aNewsTheServerDoesNotKnowClosesTheRequestDialog() {
        signInDemo()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(ShowNewsByNotificationActivity::class.java,
            Intent(app, ShowNewsByNotificationActivity::class.java).putExtra("id", "999")).setup()
        // getLatestDialog is the last dialog this screen showed, and it must be dismissed once the
        // error reply for id 999 is handled.
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }
}

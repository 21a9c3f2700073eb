/*
 * Feeds push messages to MyFirebaseMessagingService as the messaging intent the system would
 * deliver, then reads what the notification manager holds. An ARTICLE message posts a notification
 * whose text and summary are the title and whose tap opens ShowNewsByNotificationActivity with the
 * article id. A TEXT message posts the message without a summary and opens NotificationActivity. A
 * message with no Type posts nothing.
 */
package com.news.vedmate.Services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.news.vedmate.UI.NotificationActivity
import com.news.vedmate.UI.ShowNewsByNotificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    /** Delivers a push message with the data [data] as the system does; gives the posted notifications. */
    private fun push(vararg data: Pair<String, String>): List<Notification> {
        // Each data pair becomes a plain string extra next to the topic sender in from.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/global")
        data.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        val app = RuntimeEnvironment.getApplication()
        // Answers every notification posted so far in this test, not only the latest one.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    }

    /**
     * Unwraps the PendingIntent behind a tap into the Intent it would fire.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntent

    @Test
    fun anArticlePostsAPictureNotificationThatOpensTheNews() {
        val posted = push("Type" to "ARTICLE", "title" to "मुख्य खबर 5", "id" to "5", "image" to "")
        val n = posted.single()
        assertEquals("मुख्य खबर 5", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("मुख्य खबर 5", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString())
        assertEquals(ShowNewsByNotificationActivity::class.java.name, n.opens().component!!.className)
        assertEquals("5", n.opens().getStringExtra("id"))
        // The list still holds a single notification after a second article, so the new one takes
        // the same slot. Its tap carries id 6, not the earlier 5.
        assertEquals("6", push("Type" to "ARTICLE", "title" to "मुख्य खबर 6", "id" to "6", "image" to "").single().opens().getStringExtra("id"))
    }

    @Test
    fun otherTypesPostATextNotificationThatOpensTheListAndNoTypePostsNothing() {
        // A message without Type leaves the notification list empty.
        assertTrue(push("title" to "x", "message" to "y").isEmpty())
        val n = push("Type" to "TEXT", "message" to "आज का क्विज़ खेलें").single()
        assertEquals("आज का क्विज़ खेलें", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Text notifications carry no summary text.
        assertEquals(null, n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT))
        assertEquals(NotificationActivity::class.java.name, n.opens().component!!.className)
    }
}

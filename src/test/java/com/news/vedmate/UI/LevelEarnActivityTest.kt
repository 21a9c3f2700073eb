/*
 * Checks LevelEarnActivity without a server. The referral code comes from the preferences
 * signInDemo fills, and copy puts it on the clipboard with a toast. Share starts a chooser
 * wrapping a send intent whose text ends with the code, and back starts the main screen with from
 * set to network.
 */
package com.news.vedmate.UI

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.signInDemo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LevelEarnActivityTest {

    @Test
    fun showsCopiesAndSharesTheReferralCodeAndBackGoesToTheNetworkTab() {
        signInDemo()
        val earn = Robolectric.buildActivity(LevelEarnActivity::class.java).setup().get()
        assertEquals("VM1001", earn.findViewById<TextView>(R.id.referral).text.toString())
        earn.findViewById<View>(R.id.copy).performClick()
        // The clipboard's first item must hold exactly the code.
        assertEquals("VM1001", (earn.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("Copy to clipboard", ShadowToast.getTextOfLatestToast())
        earn.findViewById<View>(R.id.share_code).performClick()
        // The started intent is the chooser, and the send intent travels inside it as
        // EXTRA_INTENT.
        val share = shadowOf(earn).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Referral Code :VM1001"))
        earn.onBackPressed()
        val back = shadowOf(earn).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // Back passes network as from, unlike the news value the main screen is opened with
        // elsewhere.
        assertEquals("network", back.getStringExtra("from"))
    }
}

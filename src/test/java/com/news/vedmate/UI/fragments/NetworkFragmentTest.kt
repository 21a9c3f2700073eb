/*
 * Checks the network tab. After a referral is registered with the rule's server, the tab fills in
 * the user's profile, balance and team count, and each of its links copies, shares or opens the
 * expected screen. A second case checks that a page flagged visible before it is attached still
 * loads the balance.
 */
package com.news.vedmate.UI.fragments

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.UI.BalanceActivity
import com.news.vedmate.UI.LevelEarnActivity
import com.news.vedmate.idleUntil
import com.news.vedmate.openMain
import com.news.vedmate.register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkFragmentTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun showsTheProfileBalanceAndTeamAndItsLinksWork() {
        rule.register("a", "VM1001")
        val main = openMain()
        main.findViewById<View>(R.id.btm_nav_my_network).performClick()
        val text = { id: Int -> main.findViewById<TextView>(id).text.toString() }
        // The balance field stays empty until the data arrives, so the wait watches its text
        // before all six fields are compared.
        idleUntil { text(R.id.balance).isNotEmpty() }
        assertEquals(listOf("Demo User", "demo@news.test", "9876543210", "VM1001", "500.00", "1"),
            listOf(R.id.user_name, R.id.user_email, R.id.user_number, R.id.referral, R.id.balance, R.id.network).map(text))
        main.findViewById<View>(R.id.copy).performClick()
        // primaryClip is non-null here only because the copy tap stored the referral code.
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("VM1001", clip.getItemAt(0).text)
        assertEquals("Copy to clipboard", ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.share_code).performClick()
        // The share tap starts a chooser, and the real share intent sits inside it under
        // EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Referral Code :VM1001"))
        for (id in listOf(R.id.invite_arrow, R.id.invite_more)) {
            main.findViewById<View>(id).performClick()
            assertEquals(LevelEarnActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        main.findViewById<View>(R.id.balance_more).performClick()
        assertEquals(BalanceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Opening the balance screen also finishes the main screen.
        assertTrue(main.isFinishing)
    }

    @Test
    fun aPageMarkedVisibleBeforeItIsAttachedShowsTheBalanceOnceShown() {
        val main = openMain()
        // userVisibleHint is set while the fragment has no view yet. The wait below shows the
        // balance still loads after commitNow attaches it.
        val page = NetworkFragment().apply { userVisibleHint = true }
        main.supportFragmentManager.beginTransaction().replace(R.id.frame_layout, page).commitNow()
        idleUntil { main.findViewById<TextView>(R.id.balance).text.toString() == "500.00" }
    }
}

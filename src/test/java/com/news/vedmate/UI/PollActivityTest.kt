/*
 * Plays the poll screen end to end, reaching it through the main screen's bottom bar as a user
 * would. openPoll stores the screen in the lateinit field, and every helper reads that field, so
 * openPoll must run first in each test. vote taps the chosen options, then Next, and waits for the
 * result panel. The tests check the "(n/3)" counter, the percentages computed from server counts,
 * the toasts that refuse an empty vote and back, the credited balance and the return home.
 */
package com.news.vedmate.UI

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.InterstitialAd
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.balance
import com.news.vedmate.idleUntil
import com.news.vedmate.next
import com.news.vedmate.openMain
import com.news.vedmate.post
import com.news.vedmate.register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PollActivityTest {
    @get:Rule val rule = ServerRule()

    private lateinit var poll: PollActivity

    /**
     * Waits with peekNextStartedActivity because peeking leaves the intent queued, so next(main)
     * can still take it and build the poll screen from it.
     */
    private fun openPoll() {
        val main = openMain()
        main.findViewById<View>(R.id.btm_nav_poll).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        // The main screen finishes itself when it hands over to the poll screen.
        assertTrue(main.isFinishing)
        poll = next(main)
    }

    private fun tap(id: Int) = poll.findViewById<View>(id).performClick()

    private fun text(id: Int) = poll.findViewById<TextView>(id).text.toString()

    /**
     * Choices are tapped in the order given before Next, so when two options are passed the later
     * tap decides which option the vote goes to.
     */
    private fun vote(vararg choices: Int) {
        choices.forEach { tap(it) }
        tap(R.id.rlOptionNext)
        idleUntil { poll.findViewById<View>(R.id.llResult).visibility == View.VISIBLE }
    }

    @Test
    fun answeringEveryPollCreditsItAndReturnsHome() {
        openPoll()
        for (i in 1..3) {
            assertEquals("($i/3)", text(R.id.tvQuestionCount))
            // With no earlier votes, this test's single vote is the only one, so option one shows
            // 100%.
            vote(R.id.imgOptionCheckOne)
            assertEquals("100%", text(R.id.tvPercentOne))
            tap(R.id.rlNextQuestion)
        }
        assertEquals("Poll Completed Successfully... !", ShadowToast.getTextOfLatestToast())
        idleUntil { shadowOf(poll).peekNextStartedActivity() != null }
        val home = shadowOf(poll).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("news", home.getStringExtra("from"))
        // The expected balance is the demo account's balance after the poll credit that comes with
        // finishing all three polls.
        assertEquals("500.05", rule.balance())
    }

    @Test
    fun noChoiceAndBackAreRefusedAndTheVoteShowsItsShareInPercent() {
        // Seeds poll 1 with one vote for option 1 from user "a" and one vote for option 2 from
        // user "b", each under a freshly registered uid.
        for ((name, option) in listOf("a" to 1, "b" to 2)) rule.post("Poll_Count.php", "Uid" to rule.register(name),
            "Pollid" to 1, "Option1_Count" to (if (option == 1) 1 else 0), "Option2_Count" to (if (option == 2) 1 else 0), "Option3_Count" to 0)
        openPoll()
        tap(R.id.rlOptionNext)
        assertEquals("Please Select Atleast One Option. !", ShadowToast.getTextOfLatestToast())
        poll.onBackPressed()
        assertEquals("Please Finish Poll...", ShadowToast.getTextOfLatestToast())
        assertFalse(poll.isFinishing)
        assertEquals(View.GONE, poll.findViewById<View>(R.id.llResult).visibility)
        // The second tap selects option two, so the totals become 1, 2 and 0 of 3 votes: 1/3 shows
        // as 33% and 2/3 (66.7) shows as 67%.
        vote(R.id.imgOptionCheckOne, R.id.imgOptionCheckTwo)
        assertEquals("33%", text(R.id.tvPercentOne))
        assertEquals("67%", text(R.id.tvPercentTwo))
        assertEquals(67, poll.findViewById<ProgressBar>(R.id.pBOptionTwo).progress)
        // Swaps in a new, unloaded InterstitialAd that keeps the old listener, and the Next tap
        // below is expected to advance to the second poll with it.
        poll.mInterstitialAd = InterstitialAd(poll).apply { adListener = poll.mInterstitialAd.adListener }
        tap(R.id.rlNextQuestion)
        assertEquals("(2/3)", text(R.id.tvQuestionCount))
    }
}

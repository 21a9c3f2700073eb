/*
 * Tests the gift tab of the main screen against the rule's server. The quiz button opens the quiz
 * or an alert depending on earlier plays, the video button credits points, and the quiz and spin
 * buttons still open when the interstitial has not loaded. Earlier plays are made by posting score
 * records straight to All_Quiz.php, so each test builds the play history the button then judges.
 */
package com.news.vedmate.UI.fragments

import android.os.Looper.getMainLooper
import android.view.View
import com.google.android.gms.ads.InterstitialAd
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.UI.QuizActivity
import com.news.vedmate.UI.SpinWheelActivity
import com.news.vedmate.alertText
import com.news.vedmate.balance
import com.news.vedmate.idleUntil
import com.news.vedmate.openMain
import com.news.vedmate.post
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GiftFragmentTest {
    @get:Rule val rule = ServerRule()

    private fun giftTab(): MainActivity {
        val main = openMain()
        main.findViewById<View>(R.id.btm_nav_gift).performClick()
        shadowOf(getMainLooper()).idle()
        return main
    }

    /** Taps Play quiz; answers the question count of the quiz it opened, or null after an alert. */
    private fun playQuiz(main: MainActivity): Int? {
        // An alert left over from the previous tap is dismissed first, so the wait below stops
        // only on this tap's outcome.
        ShadowDialog.getLatestDialog()?.dismiss()
        main.findViewById<View>(R.id.play_quiz).performClick()
        // peekNextStartedActivity leaves the intent queued; nextStartedActivity below then takes
        // it.
        idleUntil { alertText() != null || shadowOf(main).peekNextStartedActivity() != null }
        val next = shadowOf(main).nextStartedActivity ?: return null
        assertEquals(QuizActivity::class.java.name, next.component!!.className)
        return (next.getSerializableExtra("quiz") as ArrayList<*>).size
    }

    /**
     * Posts times score records for user 1, each dated with date in day-month-year form and
     * stamped with the millisecond time.
     */
    private fun played(date: Date, time: Long, times: Int = 1) = repeat(times) {
        rule.post("All_Quiz.php", "Uid" to 1, "Type" to "Score", "Score" to 0,
            "Date" to SimpleDateFormat("dd-MM-yyyy").format(date), "Time" to time)
    }

    @Test
    fun playQuizOpensTheQuizWithItsQuestions() {
        assertEquals(8, playQuiz(giftTab()))
    }

    @Test
    fun aNewDayPlaysAtOnceThenTwoHoursBetweenPlaysAndFiveADay() {
        val now = System.currentTimeMillis()
        val main = giftTab()
        // Five plays yesterday, the last only 10 minutes ago, still leave the quiz open today. A
        // new day ignores both the daily count and the gap.
        played(Date(now - 86400000), now - 600000, 5)
        assertEquals(8, playQuiz(main))
        // A play 90.5 minutes ago leaves 120 − 90.5 = 29.5 minutes of the two-hour gap, which the
        // alert shows as 29.
        played(Date(now), now - 90 * 60000 - 30000)
        assertEquals(null, playQuiz(main))
        assertEquals("You can play Quiz again after 29 Minutes.", alertText())
        // Three hours is more than the two-hour gap, so the quiz opens again.
        played(Date(now), now - 3 * 3600000)
        assertEquals(8, playQuiz(main))
        // Three more plays today make 1 + 1 + 3 = 5 plays dated today, which is the daily limit.
        played(Date(now), now - 3 * 3600000, 3)
        assertEquals(null, playQuiz(main))
        assertEquals("You can play quiz 5 time in a day.", alertText())
    }

    @Test
    fun aWatchedVideoCreditsTheVideoPointsAndTheNextVideoToo() {
        val watch = giftTab().findViewById<View>(R.id.watch_video)
        watch.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Point updated successfully." }
        // Each watched video adds 0.10, taking the balance from 500.00 to 500.10 and then to
        // 500.20 on the second tap.
        assertEquals("500.10", rule.balance())
        watch.performClick()
        idleUntil { rule.balance() == "500.20" }
    }

    @Test
    fun quizAndSpinOpenWhenNoInterstitialHasLoaded() {
        val main = giftTab()
        // The private field is replaced through reflection with a fresh InterstitialAd that is
        // never loaded. With no ad to show, both buttons must still open their screens.
        val field = GiftFragment::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
        field.set(main.supportFragmentManager.findFragmentById(R.id.frame_layout), InterstitialAd(main))
        assertEquals(8, playQuiz(main))
        main.findViewById<View>(R.id.play_spin).performClick()
        assertEquals(SpinWheelActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}

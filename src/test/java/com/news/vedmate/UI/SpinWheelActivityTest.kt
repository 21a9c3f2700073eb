/*
 * Tests the spin wheel screen opened from the Gift tab. Earlier spins are seeded through
 * Spin_Tranaction.php with a chosen point value and time. A before-method registers the wheel
 * sound with ShadowMediaPlayer so that the screen can play it. spin taps the button and waits for
 * the credit toast and the points label, and spinPoints reads the stored point total back. The
 * tests check crediting, the five-minute timer after every fifth spin, the timer left over from a
 * round used up earlier, and the 250-point redeem threshold.
 */
package com.news.vedmate.UI

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.balance
import com.news.vedmate.idleUntil
import com.news.vedmate.next
import com.news.vedmate.openMain
import com.news.vedmate.post
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpinWheelActivityTest {
    @get:Rule val rule = ServerRule()

    @Before
    fun wheelSound() {
        // ShadowMediaPlayer has to know a data source before the screen can play it; this
        // registers the wheel sound's resource URI with a 5000 ms duration.
        val uri = "android.resource://" + RuntimeEnvironment.getApplication().packageName + "/" + R.raw.wheel_running
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), ShadowMediaPlayer.MediaInfo(5000, 0))
    }

    /** Opens the wheel from the Gift tab after [spins] earlier spins of [points] each, [ago] ms ago. */
    private fun openWheel(spins: Int = 0, points: Int = 10, ago: Long = 0): SpinWheelActivity {
        // Every seeded spin gets the same time, set ago milliseconds back, which is what the timer
        // tests use to place a round in the past.
        val time = System.currentTimeMillis() - ago
        repeat(spins) { rule.post("Spin_Tranaction.php", "Uid" to 1, "Type" to "Score", "Point" to points, "Time" to time) }
        val main = openMain("gift")
        main.findViewById<View>(R.id.play_spin).performClick()
        val wheel: SpinWheelActivity = next(main)
        // tvPoint stays empty until the server's point total has been shown.
        idleUntil { text(wheel, R.id.tvPoint).isNotEmpty() }
        return wheel
    }

    private fun text(w: SpinWheelActivity, id: Int) = w.findViewById<TextView>(id).text.toString()

    private fun spin(w: SpinWheelActivity) {
        // Resetting first makes the wait match this spin's toast and not a leftover one.
        ShadowToast.reset()
        w.findViewById<View>(R.id.wheel_btn_spin).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Point Updated Successfully...." }
        // The label is "Points : 0" until the newly credited total has been shown.
        idleUntil { text(w, R.id.tvPoint) != "Points : 0" }
    }

    private fun spinPoints() = rule.post("Spin_Tranaction.php", "Uid" to 1, "Type" to "Play")["Point"].asString

    @Test
    fun aSpinCreditsTheWonPointsAndBackGoesToTheGiftTab() {
        val wheel = openWheel()
        assertEquals("Points : 0", text(wheel, R.id.tvPoint))
        assertEquals(1, wheel.findViewById<ViewGroup>(R.id.banner_container).childCount)
        wheel.findViewById<View>(R.id.wheel_btn_spin).performClick()
        // Keeps the player made for the first tap; by the time the credit from spin() has arrived,
        // that player is in the END state.
        val firstSound = wheel.mediaPlayer
        spin(wheel)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstSound).state)
        // One spin wins between 1 and 12 points.
        assertTrue(spinPoints().toInt() in 1..12)
        assertEquals("Points : " + spinPoints(), text(wheel, R.id.tvPoint))
        wheel.findViewById<View>(R.id.ivBack).performClick()
        val back = shadowOf(wheel).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals("gift", back.getStringExtra("from"))
    }

    @Test
    fun theFifthSpinOfARoundWaitsFiveMinutesWithItsTimer() {
        // Four earlier spins make the next spin the fifth of the round.
        val wheel = openWheel(spins = 4)
        val button = wheel.findViewById<View>(R.id.wheel_btn_spin)
        assertTrue(button.isEnabled)
        spin(wheel)
        idleUntil { !button.isEnabled }
        assertEquals(View.VISIBLE, wheel.findViewById<View>(R.id.spinTimer).visibility)
        // Just after the fifth spin the timer reads about five minutes, so it starts with "04:5";
        // one minute later it starts with "03:5".
        assertTrue(text(wheel, R.id.spinTimer).startsWith("04:5"))
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertTrue(text(wheel, R.id.spinTimer).startsWith("03:5"))
        assertFalse(button.isEnabled)
        // After a total of five minutes the button is enabled again and the timer is hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertTrue(button.isEnabled)
        assertEquals(View.GONE, wheel.findViewById<View>(R.id.spinTimer).visibility)
    }

    @Test
    fun aRoundUsedUpFourMinutesAgoWaitsOneMoreMinute() {
        // Five spins placed 240000 ms (four minutes) ago leave 5 − 4 = 1 minute, so the timer
        // starts with "00:5".
        val wheel = openWheel(spins = 5, ago = 240000)
        val button = wheel.findViewById<View>(R.id.wheel_btn_spin)
        assertFalse(button.isEnabled)
        assertTrue(text(wheel, R.id.spinTimer).startsWith("00:5"))
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertTrue(button.isEnabled)
    }

    @Test
    fun spinPointsRedeemOnlyFromTwoHundredFifty() {
        // A total of 249 is one short of the 250 minimum, so the redeem tap is refused and nothing
        // is deducted.
        val few = openWheel(spins = 1, points = 249)
        few.findViewById<View>(R.id.card_redeem).performClick()
        assertEquals("You Can Redeem Minimum 250 points !", ShadowToast.getTextOfLatestToast())
        assertEquals("249", spinPoints())
        // The extra 1-point spin is added to the same user's stored 249, making 250, which is
        // enough to convert.
        val enough = openWheel(spins = 1, points = 1)
        enough.findViewById<View>(R.id.card_redeem).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Point Successfully converted into Money." }
        assertEquals("Points : 0", text(enough, R.id.tvPoint))
        // Converting the 250 points adds 2.50 to the balance and resets the points label to zero.
        assertEquals("502.50", rule.balance())
    }
}

/*
 * Opens the quiz result screen with 5 right and 3 wrong answers for the signed-in demo user. It
 * checks the score text, the credited balance, and that the server now reports one recorded play.
 * It then checks that the home card starts MainActivity with "from" = "news".
 */
package com.news.vedmate.UI

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.alertText
import com.news.vedmate.balance
import com.news.vedmate.idleUntil
import com.news.vedmate.post
import com.news.vedmate.signInDemo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizResultActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun showsTheScoreCreditsItRecordsThePlayAndGoesHome() {
        signInDemo()
        val intent = Intent(RuntimeEnvironment.getApplication(), QuizResultActivity::class.java)
            .putExtra("rightQuestion", 5).putExtra("wrongQuestion", 3)
        val result = Robolectric.buildActivity(QuizResultActivity::class.java, intent).setup().get()
        assertEquals("Your score is : 50", result.findViewById<TextView>(R.id.resultCenterMsg).text)
        assertEquals("5", result.findViewById<TextView>(R.id.tvRightAnswer).text)
        assertEquals("3", result.findViewById<TextView>(R.id.tvWrongAnswer).text)
        // The point credit is sent once the screen is set up, and its alert appears only after the
        // server reply is processed, so the test waits for it before reading the balance.
        idleUntil { alertText() == "Point Updated Successfully" }
        assertEquals("500.05", rule.balance())
        // Querying All_Quiz with Type "Play" returns how many plays are stored for uid 1, and this
        // screen added exactly one.
        assertEquals("1", rule.post("All_Quiz.php", "Uid" to 1, "Type" to "Play")["Count"].asString)
        result.findViewById<View>(R.id.cardGoToHome).performClick()
        val home = shadowOf(result).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("news", home.getStringExtra("from"))
    }
}

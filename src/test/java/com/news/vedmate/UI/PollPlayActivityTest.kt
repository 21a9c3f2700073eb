/*
 * Starts the poll play screen directly with a one-item poll list as the "poll" extra and a
 * signed-in demo user. The test fills four plain TextViews through setPollData to check the order
 * in which question and options are written. It records option 3 through setOptionPercentes and
 * waits for the result panel. It then asks the server again to confirm which option the stored
 * vote went to.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.news.vedmate.Model.GetAllPollListResponceModel
import com.news.vedmate.R
import com.news.vedmate.ServerRule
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

@RunWith(RobolectricTestRunner::class)
class PollPlayActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun showsAPollAndRecordsTheChosenOption() {
        signInDemo()
        val app = RuntimeEnvironment.getApplication()
        // PollList is passed as a serializable ArrayList, and its id "2" is the Pollid that the
        // check below queries.
        val polls = arrayListOf(GetAllPollListResponceModel.PollList().apply { id = "2"; Que = "Q"; Option1 = "A"; Option2 = "B"; Option3 = "C" })
        val play = Robolectric.buildActivity(PollPlayActivity::class.java, Intent(app, PollPlayActivity::class.java).putExtra("poll", polls)).setup().get()
        val views = List(4) { TextView(app) }
        // The views are filled in order: question first, then options one, two and three.
        play.setPollData(views[0], views[1], views[2], views[3])
        assertEquals(listOf("Q", "A", "B", "C"), views.map { it.text.toString() })
        // Passing 3 records a vote for the third option and then shows the result panel once the
        // server answers.
        play.setOptionPercentes(3)
        idleUntil { play.findViewById<View>(R.id.llResult).visibility == View.VISIBLE }
        // Option one has no votes, because the only vote on poll 2 is for option three.
        assertEquals("0%", play.findViewById<TextView>(R.id.tvPercentOne).text.toString())
        assertEquals("Q", play.findViewById<TextView>(R.id.tvResultQuestion).text.toString())
        // A repeat vote only reads the shares: the one vote recorded is option 3.
        val shares = rule.post("Poll_Count.php", "Uid" to 1, "Pollid" to 2, "Option1_Count" to 1, "Option2_Count" to 0, "Option3_Count" to 0)
        assertEquals(100, shares.getAsJsonObject("PollCount")["Option3_Count"].asInt)
    }
}

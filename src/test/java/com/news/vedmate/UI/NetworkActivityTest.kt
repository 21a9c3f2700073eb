/*
 * Tests the team levels screen in two ways. One goes through the main screen's network tab after
 * registering users under referral codes; the other hands NetworkActivity a ready-made level list.
 * The first checks the joining count and earning the server derives, the eight-row level list, and
 * that an empty level hides its arrow and refuses with a toast. The second checks that a level's
 * arrow opens LevelDetailActivity with that level's members.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.idleUntil
import com.news.vedmate.next
import com.news.vedmate.openMain
import com.news.vedmate.register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun theTeamLinkGroupsTheTeamInEightLevelsAndRefusesAnEmptyOne() {
        // a and b join under the demo user's code VM1001. c joins under VM1002, and the rows below
        // put c on level 2: level 1 has 2 members, level 2 has 1, and the total is 3.
        rule.register("a", "VM1001")
        rule.register("b", "VM1001")
        rule.register("c", "VM1002")
        val main = openMain()
        main.findViewById<View>(R.id.btm_nav_my_network).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.network_more).performClick()
        // The link waits for the team reply before it starts the next screen and finishes the main
        // one.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(main.isFinishing)
        // next builds NetworkActivity from the intent the main screen started, as the system
        // would.
        val levels: NetworkActivity = next(main)
        assertEquals("3", levels.findViewById<TextView>(R.id.tvJoiningCount).text.toString())
        // 2.5 is the sum of the level earnings, 2.00 + 0.50, with the rupee sign after the number.
        assertEquals("2.5\u20B9", levels.findViewById<TextView>(R.id.tvEarning).text.toString())
        val rv = levels.findViewById<RecyclerView>(R.id.rvNetwork)
        assertEquals(8, rv.adapter!!.itemCount)
        val cols = listOf(R.id.tvLevelCount, R.id.tvActiveTotal, R.id.tvExpEarning)
        val rows = (0..2).map { r -> cols.map { rv.getChildAt(r).findViewById<TextView>(it).text.toString() } }
        // With this data each level-1 member adds 1.00 and each level-2 member 0.50: 2 × 1.00 =
        // 2.00 and 1 × 0.50 = 0.50.
        assertEquals(listOf(listOf("Level 1", "2", "2.00"), listOf("Level 2", "1", "0.50"), listOf("Level 3", "0", "0.00")), rows)
        val empty = rv.getChildAt(2).findViewById<View>(R.id.ivMore)
        assertEquals(View.GONE, empty.visibility)
        // performClick reaches the listener even on a GONE view. For an empty level it shows a
        // toast and starts nothing.
        empty.performClick()
        assertEquals("No Any Member in this level.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(levels).nextStartedActivity)
    }

    @Test
    fun theMoreArrowOpensTheLevel() {
        val member = GetTeamListResponceModel.TeamData().apply { Name = "A"; Level = "Level1" }
        // A one-level list built in the test, so the screen shows it without any request.
        val levels = arrayListOf(GetTeamListResponceModel("Level 1", "1.00", arrayListOf(member)))
        val intent = Intent(RuntimeEnvironment.getApplication(), NetworkActivity::class.java).putExtra("data", levels)
        val activity = Robolectric.buildActivity(NetworkActivity::class.java, intent).setup().get()
        val row = activity.findViewById<RecyclerView>(R.id.rvNetwork).getChildAt(0)
        row.findViewById<android.view.View>(R.id.ivMore).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LevelDetailActivity::class.java.name, next.component!!.className)
        // The detail extra carries just the members of the clicked level.
        assertEquals(1, (next.getSerializableExtra("detail") as ArrayList<*>).size)
    }
}

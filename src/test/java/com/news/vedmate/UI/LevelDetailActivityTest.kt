/*
 * Opens LevelDetailActivity with a one-member team passed as the detail extra and checks that the
 * row shows the member's name and mobile. Back then fetches the levels from the server before
 * starting NetworkActivity with them.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.R
import com.news.vedmate.ServerRule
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

@RunWith(RobolectricTestRunner::class)
class LevelDetailActivityTest {
    @get:Rule val rule = ServerRule()

    @Test
    fun listsTheMembersAndBackReloadsTheLevels() {
        signInDemo()
        // The member is built by hand and passed as a serializable list, so listing it needs no
        // request.
        val team = arrayListOf(GetTeamListResponceModel.TeamData().apply { Name = "Asha"; Mobile = "9000000001" })
        val intent = Intent(RuntimeEnvironment.getApplication(), LevelDetailActivity::class.java).putExtra("detail", team)
        val detail = Robolectric.buildActivity(LevelDetailActivity::class.java, intent).setup().get()
        val row = detail.findViewById<RecyclerView>(R.id.recyclerViewNetworkLevelRow).getChildAt(0)
        assertEquals("Asha", row.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals("9000000001", row.findViewById<TextView>(R.id.user_mobile).text.toString())
        detail.onBackPressed()
        // Back waits for a server reply before it finishes, hence idleUntil rather than a single
        // idle.
        idleUntil { detail.isFinishing }
        val levels = shadowOf(detail).nextStartedActivity
        assertEquals(NetworkActivity::class.java.name, levels.component!!.className)
        // The server answers eight level groups for the demo user, passed on as the data extra.
        assertEquals(8, (levels.getSerializableExtra("data") as ArrayList<*>).size)
    }
}
